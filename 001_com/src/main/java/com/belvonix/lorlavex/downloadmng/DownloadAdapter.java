/*
 * RecyclerView adapter that lists OkDownload tasks restored from the okgo download database for
 * one category. For each task it shows name, size, speed and percentage, and lets the user start,
 * pause, resume, install, remove or restart it. Each bind registers a tagged DownloadTaskListener
 * plus a DefaultDownloadListener on the task, so progress callbacks redraw the row that shows it.
 * refreshTaskListeners unregisters the tagged listeners. Nothing is listed until loadTasks runs,
 * and a removal or a finished download reloads the current category.
 */
package com.belvonix.lorlavex.downloadmng;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.view.NumberProgressBar;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.OkDownload;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.download.DefaultDownloadListener;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;
import com.belvonix.lorlavex.common.utils.AppUtil;

public class DownloadAdapter extends  RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    private Context context;
    /**
     * Percent format for the default locale with at least two decimals, so a fraction of 0.5 shows
     * as 50.00%.
     */
    private NumberFormat percentFormat;
    private LayoutInflater inflater;
    /**
     * Holds the category from the last loadTasks call and prefixes every listener tag, so the same
     * task gets a different tag in each category.
     */
    private int category;
    private List<DownloadTask> tasks;//任务列表

    public DownloadAdapter(Context context) {
        this.context = context;
        this.percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(2);   // 保留小数点后两位
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 加载对应类别的任务
     *
     * @param category 任务类别（0、1、2）
     */
    public void loadTasks(int category) {
        // Category 0 loads all tasks, 1 finished ones and 2 downloading ones. Any other value
        // keeps the previous list but still records the category and notifies.
        this.category = category;
        if (category == 0)
            tasks = OkDownload.restore(com.lzy.okgo.db.DownloadManager.getInstance().getAll());
        if (category == 1)
            tasks = OkDownload.restore(com.lzy.okgo.db.DownloadManager.getInstance().getFinished());
        if (category == 2)
            tasks = OkDownload.restore(com.lzy.okgo.db.DownloadManager.getInstance().getDownloading());

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // tasks is null until loadTasks first runs, and that null counts as an empty list.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View convertView = inflater.inflate(R.layout.item_download_manager, group, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DownloadTask task = tasks.get(position);
        String tag = buildTag(task);
        // The tagged listener lets refreshTaskListeners find it and lets onProgress check that the
        // holder still shows this task.
        task.register(new DownloadTaskListener(tag, holder)).register(new DefaultDownloadListener());
        // The holder's tag is set to the same String object the listener got, which the reference
        // check in onProgress depends on.
        holder.setTag(tag);
        holder.setTask(task);
        holder.showTaskInfo();
        holder.updateProgress(task.progress);
    }

    /**
     * 因为DownloadListener持有了Holder的引用，就相当于ViewHolder持有了DownloadListener的引用
     * 如果希望ViewHolder被正常释放，就要避免ViewHolder持有DownloadListener的引用，所以需要给Listener设置tag
     */
    public void refreshTaskListeners() {
        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) {
            // The tag is rebuilt from the current category, so only listeners registered under
            // that category are matched.
            task.unRegister(buildTag(task));
        }
    }

    private String buildTag(DownloadTask task) {
        // Example: category 1 and a progress tag "abc" give "1_abc".
        return category + "_" + task.progress.tag;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        TextView nameView;
        TextView priorityView;
        TextView sizeView;
        TextView progressView;
        TextView speedView;
        NumberProgressBar progressBar;
        Button startButton;

        private DownloadTask task;
        private String tag;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priorityView = (TextView) itemView.findViewById(R.id.priority);
            sizeView = (TextView) itemView.findViewById(R.id.downloadSize);
            progressView = (TextView) itemView.findViewById(R.id.tvProgress);
            speedView = (TextView) itemView.findViewById(R.id.netSpeed);
            progressBar = (NumberProgressBar) itemView.findViewById(R.id.pbProgressG);
            startButton = (Button) itemView.findViewById(R.id.start);
            ButterKnife.bind(this, itemView);
        }

        public void setTask(DownloadTask task) {
            this.task = task;
        }

        public void showTaskInfo() {
            Progress progress = task.progress;
            // extra1 must be a GoodsInfo or null, since any other type throws here. Without goods
            // details the row falls back to the file name and leaves the priority text to
            // updateProgress.
            GoodsInfo fileInfo = (GoodsInfo) progress.extra1;
            if (fileInfo != null && fileInfo.getGoodsdetail() != null) {
                nameView.setText(fileInfo.getGoodsdetail().getGoodsname());
                priorityView.setText(String.format("优先级：%s", progress.priority));
            }else {
                nameView.setText(progress.fileName);
            }
        }

        public void updateProgress(Progress progress) {
            String currentSize = Formatter.formatFileSize(context, progress.currentSize);
            String totalSize = Formatter.formatFileSize(context, progress.totalSize);
            sizeView.setText(currentSize + "/" + totalSize);
            priorityView.setText(String.format("优先级：%s", progress.priority));
            // Status 0 to 5 set the speed text and button label. Any other value leaves both as
            // they were, which on a recycled holder means the previous task's text.
            switch (progress.status) {
                case 0:
                    speedView.setText("停止");
                    startButton.setText("下载");
                    break;
                case 1:
                    speedView.setText("等待中");
                    startButton.setText("等待");
                    break;
                case 2:
                    String speed = Formatter.formatFileSize(context, progress.speed);
                    speedView.setText(String.format("%s/s", speed));
                    startButton.setText("暂停");
                    break;
                case 3:
                    speedView.setText("暂停中");
                    startButton.setText("继续");
                    break;
                case 4:
                    speedView.setText("下载出错");
                    startButton.setText("出错");
                    break;
                case 5:
                    speedView.setText("下载完成");
                    startButton.setText("完成");
                    break;
                default:
                    break;
            }
            progressView.setText(percentFormat.format(progress.fraction));
            // The bar runs on a 0 to 10000 scale to keep two decimals. A fraction of 0.4567 gives
            // 4567, and the int cast truncates, so 0.99999 gives 9999.
            progressBar.setMax(10000);
            progressBar.setProgress((int) (progress.fraction * 10000));
        }

        @OnClick(R.id.start)
        public void start() {
            Progress progress = task.progress;
            // The button acts on the same codes: 0, 3 and 4 start the task and 2 pauses it. Status
            // 5 installs the APK at filePath unless it is already installed. Status 1 only redraws
            // the row.
            switch (progress.status) {
                case 0:
                    task.start();
                    break;
                case 2:
                    task.pause();
                    break;
                case 4:
                case 3:
                    task.start();
                    break;
                case 5:
                    boolean isInstalled = AppUtil.isApkInstalled(context, new File(progress.filePath));
                    if (!isInstalled) {
                        AppUtil.installApk(context, new File(progress.filePath));
                    }
                    break;
            }
            updateProgress(progress);
        }

        @OnClick(R.id.remove)
        public void remove() {
            task.remove(true);
            // Reloading restores the category's tasks from the database again and rebinds every
            // row, so the removed task drops out of the list.
            loadTasks(category);
        }

        @OnClick(R.id.restart)
        public void restart() {
            task.restart();
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    private class DownloadTaskListener extends  com.lzy.okserver.download.DownloadListener {
        private ViewHolder holder;

        /**
         * The tag goes to the library listener, where onProgress reads it back as the field tag.
         */
        DownloadTaskListener(Object tag, ViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            // Errors are only printed, and this method makes no UI change.
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            Toast.makeText(context, "下载完成:" + progress.filePath, Toast.LENGTH_SHORT).show();
            // Reloading moves the finished task between lists, for example out of category 2 and
            // into category 1.
            loadTasks(category);
        }

        @Override
        public void onRemove(Progress progress) {
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // tag 为监听器自身的 tag，只刷新仍绑定到该任务的 ViewHolder
            if (tag == holder.getTag()) {
                holder.updateProgress(progress);
            }
        }

    }
}
