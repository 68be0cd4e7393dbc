/*
 * Wraps another RecyclerView adapter and adds a "load more" footer as the last position. Positions
 * below the wrapped count are delegated to the wrapped adapter. The footer is a single
 * WrapperHolder that showFooterState updates in place. In grid mode (footerMode not 1), invisible
 * filler items pad out the last row so the footer starts a row of its own. Tapping the footer
 * calls onRetry or onLoadMore on the listener, depending on the text it currently shows. The
 * DownloadCallback methods simply trigger a refresh.
 */
package com.belvonix.lorlavex.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.downloadmng.DownloadCallback;

public class AdapterWrapper extends RecyclerView.Adapter implements DownloadCallback {
	/**
	 * A large constant, so it does not collide with the wrapped adapter's view types.
	 */
	private static final int VIEW_TYPE_FOOTER = 0x3FFFFFFF;

	public interface LoadMoreListener {
		void onRetry();

		void onLoadMore();
	}

	private Context context;
	private RecyclerView.Adapter wrappedAdapter;
	private WrapperHolder footerHolder;
	private boolean loadMoreEnabled = true;

	LoadMoreListener listener;

	/**
	 * Mode 1 puts the footer right after the items; any other mode pads by spanCount, which must
	 * then be non-zero.
	 */
	private int footerMode = 1;
	private int spanCount;

	public AdapterWrapper(RecyclerView.Adapter wrapped) {
		wrappedAdapter = wrapped;
	}

	public void setListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		this.context = parent.getContext();

		if (viewType == VIEW_TYPE_FOOTER) {
			// Only one footer holder is ever created and reused, so showFooterState can reach it;
			// before this point showFooterState does nothing.
			if (null == footerHolder) {
				footerHolder = new WrapperHolder(View.inflate(parent.getContext(),
						R.layout.item_load_more, null));
			}
			return footerHolder;
		}

		return wrappedAdapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The footer position is left unbound; grid filler positions past the wrapped count are
		// bound as invisible.
		if (!loadMoreEnabled || position != getItemCount() - 1) {
			if (position < wrappedAdapter.getItemCount()) {
				holder.itemView.setVisibility(View.VISIBLE);
				wrappedAdapter.onBindViewHolder(holder, position);
			} else {
				holder.itemView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public int getItemCount() {
		if (footerMode == 1) {
			return loadMoreEnabled ? wrappedAdapter.getItemCount() + 1 : wrappedAdapter.getItemCount();
		} else {
			if (!loadMoreEnabled) {
				return wrappedAdapter.getItemCount();
			} else {
				// Example: with spanCount 3 and 7 items, the remainder is 1, so the count is
				// 7+1+2=10; positions 7 and 8 are fillers and 9 is the footer.
				int remainder = wrappedAdapter.getItemCount() % spanCount;
				if (remainder == 0) {
					return wrappedAdapter.getItemCount() + 1;
				} else {
					return wrappedAdapter.getItemCount() + 1 + (spanCount - remainder);
				}
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (loadMoreEnabled && position == getItemCount() - 1) {
			return VIEW_TYPE_FOOTER;
		}

		return wrappedAdapter.getItemViewType(position);
	}

	/**
	 * 更改加载更多的显示状态
	 * <p>
	 * 1 正在加载
	 * 2 加载错误(点击时回调 onRetry)
	 * 3 点击加载更多提示
	 * 4 点击时回调 onLoadMore 的提示
	 * 5 隐藏
	 *
	 * @param error 要显示的状态
	 */
	public void showFooterState(int error) {
		if (null == footerHolder) {
			return;
		}

		// Unknown codes leave the footer unchanged.
		switch (error) {
			case 1:
				// context is set in onCreateViewHolder, which also creates footerHolder, so it is
				// non-null here.
				footerHolder.setLoadText(context.getString(R.string.app_info_98));
				footerHolder.setLoadProgressVisible(true);
				break;
			case 2:
				footerHolder.setLoadText(context.getString(R.string.app_info_97));
				footerHolder.setLoadProgressVisible(false);
				break;
			case 3:
				footerHolder.setLoadText(context.getString(R.string.footer_hint_load_normal));//点击加载更多
				footerHolder.setLoadProgressVisible(false);
				break;
			case 4:
				footerHolder.setLoadText(context.getString(R.string.app_info_99));
				footerHolder.setLoadProgressVisible(false);
				break;
			case 5:
				// Hiding uses GONE; the next setLoadText makes the text visible again.
				footerHolder.setLoadTextVisible(false);
				footerHolder.setLoadProgressVisible(false);
				break;
		}
	}


	@Override
	public void onDataChanged() {
		notifyDataSetChanged();
	}

	@Override
	public void onItemChanged(int position) {
		notifyItemChanged(position);
	}


	class WrapperHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.item_load_tv)
		TextView mLoadTv;

		@BindView(R.id.item_load_pb)
		ProgressBar mLoadPb;

		WrapperHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The action depends on the displayed text, so the strings for states 2 and 4
					// must stay distinct from each other and from the other states.
					if (mLoadTv.getText().equals(itemView.getContext().getString(R.string.app_info_97))) {
						if (listener != null) listener.onRetry();
					} else if (mLoadTv.getText().equals(itemView.getContext().getString(R.string.app_info_99))) {
						if (listener != null) listener.onLoadMore();
					}
				}
			});
		}

		void setLoadText(CharSequence text) {
			mLoadTv.setText(text);
			// Shows the text again in case state 5 hid it.
			mLoadTv.setVisibility(View.VISIBLE);
		}

		void setLoadTextVisible(boolean visible) {
			mLoadTv.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		void setLoadProgressVisible(boolean visible) {
			mLoadPb.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
