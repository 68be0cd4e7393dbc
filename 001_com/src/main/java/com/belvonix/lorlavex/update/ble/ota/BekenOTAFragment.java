/*
 * Runs a firmware update of a connected device through the host activity's write calls, from a
 * .bin chosen either in the OTA directory list or through a file picker. Choosing a file reads its
 * 16-byte header, whose bytes 8 to 11 set otaType, and the header versions are compared with the
 * device versions before a start press proceeds. Starting loads the whole file into
 * firmwareBuffer, writes the header, and a background SendLoop thread then sends 16-byte blocks
 * one index at a time. Device replies arrive through onBlockIndexAck and onBlockRequest, which
 * move the shared block index under lock, while a Timer counts seconds for showStats; stopOta
 * clears otaRunning to end the thread.
 */
package com.belvonix.lorlavex.update.ble.ota;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.Fragment;

import com.belvonix.androidsdkclient.BelvoNix;
import com.belvonix.lorlavex.core.log.NoloLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BekenOTAFragment extends Fragment implements View.OnClickListener {
    private final String logTag = BekenOTAFragment.class.getSimpleName();
    private TextView infoText;
    private ProgressBar progressBar;

    private Button btnOtaToOta;
    private Button btnOtaToUuid;
    private Button btnStartOta;
    private Button btnStopOta;
    private Button btnRefresh;
    private Button btnDevice;
    private TextView deviceVersionText;
    private TextView otaVersionText;
    private TextView filePathText;
    private TextView deviceRomVersionText;
    private TextView otaRomVersionText;
    /**
     * Stays 0 until checkOtaType accepts a header: 1 marks a partial image and 2 a full image. The
     * start press sends nothing while it is 0.
     */
    private int otaType = 0;
    private ListView fileList;
    private OtaFileAdapter fileAdapter;
    /**
     * Keyed by file name. It is rebuilt together with binPaths on every reloadFileList call and
     * handed to each new OtaFileAdapter.
     */
    private HashMap<String, OtaFileEntry> fileMap = null;
    /**
     * Set only by onFileSelected, and cleared on refresh or when a header is rejected. The start
     * press uses it when no list entry is checked but filePathText is not empty.
     */
    private Uri fileUri;
    /**
     * Holds the first 16 bytes of the last file inspected, so that checkOtaType can read the type
     * mark at offsets 8 to 11.
     */
    private byte[] binHeader;
    /**
     * Set to 1 by startOta. SendLoop's inner loop calls sendNextBlock and counts a send only while
     * this is above 0.
     */
    private int started = 0;
    /**
     * When true, the next sendNextBlock writes its packet at once. startOta, onBlockIndexAck and a
     * 500 ms silence set it, and a successful write clears it, so normally one block waits for a
     * reply at a time.
     */
    private boolean forceSend = false;
    /**
     * Must be true for SendLoop to send anything. Every start press sets it, and onBlockRequest
     * sets it when the device asks for block 0.
     */
    private boolean otaStarted = false;
    /**
     * Holds 2 * 128 * 1024 = 262144 bytes, the most of a firmware file that is read. Block offsets
     * index straight into this buffer.
     */
    private final byte firmwareBuffer[] = new byte[2 * 128 * 1024];
    /**
     * Reallocated for each block: bytes 0 and 1 carry the block index and bytes 2 to 17 carry 16
     * firmware bytes.
     */
    private byte[] blockPacket = new byte[18];
    private HeaderInfo fileInfo = new HeaderInfo();
    private Timer timer = null;
    private OtaProgress progress = new OtaProgress();
    private TimerTask timerTask = null;
    private ArrayList<String> binPaths;

    /**
     * Guards progress.blockIndex and bytesSent between SendLoop, which reads them while building a
     * packet, and the reply handlers, which move them.
     */
    private final Lock lock = new ReentrantLock();
    private boolean otaRunning = false;
    /**
     * Added to SendLoop's elapsed counter at each inner step. It starts at 2; onBlockRequest
     * raises it to at least 50, and each sent block lowers it by 1 back toward 2.
     */
    private int sendInterval = 2;
    /**
     * Counts the start presses still allowed while the device version is unknown.
     * showDeviceVersion restores it to 10, and reaching 0 calls finishMaxRetry.
     */
    private int retryCount = 10;
    /**
     * Time of the last writeOtaData call. sendNextBlock forces a resend once more than 500 ms have
     * passed since it.
     */
    private long lastSendTime = System.currentTimeMillis();

    public BekenOTAFragment() {

    }

    /**
     * Builds the file list once the activity exists. Each item click clears all checks and toggles
     * only the tapped row, so at most one file is selected, and that file's header is read before
     * start is enabled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reloadFileList();
        fileAdapter = new OtaFileAdapter(getContext(), fileMap, R.layout.listitem_script, binPaths);
        fileList.setAdapter(fileAdapter);
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // handle clicking on a file
                if (otaRunning) {
                    return;
                }
                // Clearing every checked state before toggling keeps the list single-choice.
                fileAdapter.initCheckedStates();
                fileAdapter.notifyDataSetChanged();
                CheckBox checkBox = (CheckBox) view.getTag();
                checkBox.toggle();
                fileAdapter.checkedStates.put(position, checkBox.isChecked());
                // getSelectedKey is read after the clicked position has been stored, so it names
                // the file just chosen.
                String fullPath = OtaPaths.getOtaDirectory() + "/" + fileAdapter.getSelectedKey();
                if (checkBox.isChecked()) {
                    if (loadHeaderFromPath(fullPath)) {
                        filePathText.setText(fileAdapter.getSelectedKey());
                        if (!btnStartOta.isEnabled()) {
                            btnStartOta.setEnabled(true);
                        }
                    } else {
                        // A rejected header unchecks every row again and leaves the start button
                        // as it was.
                        fileAdapter.initCheckedStates();
                        fileAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Unchecking the row clears the shown path and image versions and disables
                    // start.
                    filePathText.setText("");
                    otaVersionText.setText("");
                    otaRomVersionText.setText("");
                    if (btnStartOta.isEnabled()) {
                        btnStartOta.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Dispatches button presses. The start case checks, in order, that the device version is
     * known, then the file source (a list entry first, otherwise a picked Uri), then the version
     * rules, and only then loads the firmware and calls startOta.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_start_ota:
                // Set before any check runs, so it stays true even when this press returns early.
                otaStarted = true;
                // An empty device version means showDeviceVersion has not run yet. In that case
                // the press writes a zero byte on channel 1, starts the activity timeout and
                // spends one retry; the tenth such press calls finishMaxRetry.
                if (deviceVersionText.getText().length() == 0) {
                    Toast.makeText(getContext(), "check device version fail", Toast.LENGTH_SHORT).show();
                    ((DeviceControlActivity) getActivity()).startTimeout();
                    try {
                        BelvoNix.getInstance(getContext()).getNoloServer().writeNoloDataWithChanel(new byte[]{0}, 1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (retryCount > 0) {
                        retryCount--;
                    }
                    if (retryCount == 0) {
                        ((DeviceControlActivity) getActivity()).finishMaxRetry();
                    }
                } else {
                    if (fileAdapter.getSelectedKey() != null) {
                        String fullPath = OtaPaths.getOtaDirectory() + "/" + fileAdapter.getSelectedKey();
                        Log.e(logTag, fullPath);
                        // A full image (type 2) is refused if its ROM version text equals the
                        // device's. A partial image (type 1) is refused if its version equals the
                        // device's or if its ROM version differs. Example: a device at 0102 with
                        // ROM 0001 accepts a partial file at 0103 with ROM 0001.
                        if (otaType == 2 && otaRomVersionText.getText().toString().equals(deviceRomVersionText.getText().toString())) {
                            Toast.makeText(getContext(), "rom version the same", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (otaType == 1 && deviceVersionText.getText().toString().equals(otaVersionText.getText().toString())) {
                            Toast.makeText(getContext(), "version the same", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (otaType == 1 && !otaRomVersionText.getText().toString().equals(deviceRomVersionText.getText().toString())) {
                            Toast.makeText(getContext(), "rom version not the same", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d("BekenOTAFragment", "OTAType ..." + otaType);
                        // otaType is still 0 only if no valid header was read, and then nothing is
                        // sent.
                        if (otaType == 0) {
                            return;
                        } else {
                            // The list path reads the file directly. loadFirmwareFromPath also
                            // fills fileInfo, which progress.reset inside startOta depends on.
                            if (!loadFirmwareFromPath(fullPath)) {
                                Toast.makeText(getContext(), "read file fail", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            progressBar.setProgress(0);
                            btnStartOta.setEnabled(false);
                            startOta();
                        }
                    } else {
                        // With no list entry checked, a non-empty path text means a file came
                        // through onFileSelected, so the Uri is loaded under the same version
                        // rules.
                        if (filePathText.getText().length() > 0) {
                            if (otaType == 2 && otaRomVersionText.getText().toString().equals(deviceRomVersionText.getText().toString())) {
                                Toast.makeText(getContext(), "rom version the same", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (otaType == 1 && deviceVersionText.getText().toString().equals(otaVersionText.getText().toString())) {
                                Toast.makeText(getContext(), "version the same", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (otaType == 1 && !otaRomVersionText.getText().toString().equals(deviceRomVersionText.getText().toString())) {
                                Toast.makeText(getContext(), "rom version not the same", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (otaType == 0) {
                                return;
                            }
                            if (!loadFirmwareFromUri()) {
                                Toast.makeText(getContext(), "read file fail", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            progressBar.setProgress(0);
                            btnStartOta.setEnabled(false);
                            startOta();
                        } else {
                            Toast.makeText(getContext(), "Choose a file first", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.button_stop_ota:
                stopOta();
                break;
            case R.id.button_refresh:
                // Ignored during a transfer. Otherwise it rebuilds the list, clears the shown
                // versions and the picked Uri, and repeats the start case's zero-byte write on
                // channel 1 and its timeout.
                if (!otaRunning) {
                    reloadFileList();
                    otaVersionText.setText("");
                    deviceVersionText.setText("");
                    deviceRomVersionText.setText("");
                    filePathText.setText("");
                    fileUri = null;
                    ((DeviceControlActivity) getActivity()).startTimeout();
                    try {
                        BelvoNix.getInstance(getContext()).getNoloServer().writeNoloDataWithChanel(new byte[]{0}, 1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // A new adapter is needed because reloadFileList replaced fileMap and binPaths
                    // with new objects.
                    fileAdapter = new OtaFileAdapter(getContext(), fileMap, R.layout.listitem_script, binPaths);
                    fileList.setAdapter(fileAdapter);
                }
                break;

            // This button triggers no action.
            case R.id.button_OtaToOTA:
                break;
            case R.id.button_OtaToUUid:
                // Switching the activity to frame 2 and opening the picker are both blocked while
                // a transfer runs.
                if (!otaRunning) {
                    ((DeviceControlActivity) getActivity()).setFrameVisibility(2);
                }
                break;
            case R.id.button:
                if (!otaRunning) {
                    ((DeviceControlActivity) getActivity()).openFilePicker();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the layout and routes all six buttons to onClick. The stop button starts hidden,
     * and start stays disabled until a valid header is loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_beken_ota, container, false);
        fileList = (ListView) v.findViewById(R.id.list_ota_files);
        infoText = (TextView) v.findViewById(R.id.tw_info);
        progressBar = (ProgressBar) v.findViewById(R.id.pb_progress);

        btnOtaToOta = (Button) v.findViewById(R.id.button_OtaToOTA);
        btnOtaToUuid = (Button) v.findViewById(R.id.button_OtaToUUid);
        btnStartOta = (Button) v.findViewById(R.id.button_start_ota);
        btnStopOta = (Button) v.findViewById(R.id.button_stop_ota);
        btnRefresh = (Button) v.findViewById(R.id.button_refresh);
        btnDevice = (Button) v.findViewById(R.id.button);

        deviceVersionText = (TextView) v.findViewById(R.id.text_DeviceVersion);
        otaVersionText = (TextView) v.findViewById(R.id.textview_OTAVersion);
        filePathText = (TextView) v.findViewById(R.id.textview_file_path);
        deviceRomVersionText = (TextView) v.findViewById(R.id.textview_DeviceRomVersion);
        otaRomVersionText = (TextView) v.findViewById(R.id.textview_OTARomVersion);

        btnDevice.setOnClickListener(this);
        btnOtaToOta.setOnClickListener(this);
        btnOtaToUuid.setOnClickListener(this);
        btnStartOta.setOnClickListener(this);
        btnStopOta.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        btnStopOta.setVisibility(View.GONE);
        btnStartOta.setEnabled(false);
        return v;
    }

    //display current progress to user
    private void showStats() {
        // time elapsed
        final int elapsedSeconds = progress.elapsedMs / 1000;
        // Nothing is printed until at least one timer tick (1000 ms) has passed. The total time is
        // the elapsed time scaled by total bytes over bytes sent, where imageLength counts 4-byte
        // units: imageLength 16384 means 65536 bytes, so 16384 bytes sent after 10 s gives 4 × 10
        // = 40 s at 1638 bytes/sec.
        final int totalSeconds;

        if (elapsedSeconds > 0) {
            // data rate
            final int bytesPerSecond = (int) (progress.bytesSent / elapsedSeconds);

            // estimated time for completion
            float bytesScalar = (fileInfo.imageLength * 4 / (float) progress.bytesSent);
            float floatTotal = bytesScalar * elapsedSeconds;
            totalSeconds = (int) floatTotal;

            // compose info string
            String formatString = "";                // time string

            formatString = String.format("Time: %d / %d sec", elapsedSeconds, totalSeconds);
            // download info
            formatString += String.format("    Bytes: %d (%d/sec)", progress.bytesSent, bytesPerSecond);
            // display string
            infoText.setText(formatString);
        }
    }

    // attempts to open the Uri, reads the header and pertinent info, and checks it out
    private boolean loadHeaderFromUri() {
        // read the header from the file
        binHeader = new byte[16];
        // The file is accepted only if it has at least 17 bytes: 16 for the header, plus one more
        // read that must not hit end of stream.
        try {
            InputStream in = ((DeviceControlActivity) getActivity()).getContentResolver().openInputStream(this.fileUri);
            if (readFully(in, binHeader, 16) < 16 || in.read() < 0) {
                in.close();
                return false;

            }
            in.close();
        } catch (IOException e) {
            Log.e(logTag, e.toString());
            return false;
        }
        // For a known type, bytes 5 and 4 are shown as the image version and bytes 15 and 14 as
        // the ROM version, with the higher offset written first. For example, byte 4 = 0x34 and
        // byte 5 = 0x12 show as "1234".
        if (checkOtaType()) {
            StringBuilder sb = new StringBuilder(5);
            sb.append(String.format("%02X", binHeader[5]));
            sb.append(String.format("%02X", binHeader[4]));
            Log.e(logTag, sb.toString());
            otaVersionText.setText(sb.toString());

            StringBuilder sb2 = new StringBuilder(5);
            sb2.append(String.format("%02X", binHeader[15]));
            sb2.append(String.format("%02X", binHeader[14]));
            Log.e(logTag, sb2.toString());
            otaRomVersionText.setText(sb2.toString());
            return true;

        } else {
            Toast.makeText(getContext(), "not a correct bin", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    // once a firmware file is selected this reloads it fully into ram
    private boolean loadFirmwareFromUri() {
        // open a stream for the firmware file
        try {
            // Reads up to 262144 bytes from the picked Uri. The log records what the stream still
            // reports as available afterwards, which is nonzero when the file is larger than the
            // buffer.
            InputStream in = ((DeviceControlActivity) getActivity()).getContentResolver().openInputStream(this.fileUri);
            readFully(in, this.firmwareBuffer, this.firmwareBuffer.length);
            Log.d("BekenOTAFragment", "文件有效长度为:" + in.available());
            in.close();
        } catch (IOException e) {
            Log.e(logTag, e.toString());
            return false;
        }

        // read the header info
        this.fileInfo.version = ByteUtils.decodeValue(this.firmwareBuffer[5], this.firmwareBuffer[4]);
        this.fileInfo.imageLength = ByteUtils.decodeValue(this.firmwareBuffer[7], this.firmwareBuffer[6]);
        this.fileInfo.romVersion = ByteUtils.decodeValue(this.firmwareBuffer[15], this.firmwareBuffer[14]);
        System.arraycopy(this.firmwareBuffer, 8, this.fileInfo.typeMark, 0, 4);
        // elapsedMs still holds the previous transfer's time here, so this may redraw old stats.
        // On a first run it is 0 and nothing is shown.
        showStats();
        return true;
    }

    /**
     * Keeps calling read until len bytes are in buf or the stream ends, because a single read may
     * return fewer. The count it returns is below len only at end of stream.
     */
    private static int readFully(InputStream in, byte[] buf, int len) throws IOException {
        int n = 0;
        while (n < len) {
            int r = in.read(buf, n, len - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        return n;
    }

    /**
     * Rebuilds fileMap and binPaths from the OTA directory, keeping only entries whose text ends
     * in ".bin". If listFiles returns null, both stay empty.
     */
    private void reloadFileList() {
        this.fileMap = new HashMap<>();
        File otaDirectory = new File(OtaPaths.getOtaDirectory());
        binPaths = new ArrayList<>();
        if (otaDirectory.listFiles() != null) {
            for (int i = 0, l = otaDirectory.listFiles().length; i < l; i++) {
                File f = otaDirectory.listFiles()[i];
                OtaFileEntry entry = new OtaFileEntry(f.toString(), f.getName());
                if (entry.getText().endsWith(".bin")) {
                    binPaths.add(entry.getText());
                    this.fileMap.put(f.getName(), entry);
                }
            }
        }
    }

    /**
     * Holds the shared transfer counters, read by sendNextBlock and showStats. blockIndex is the
     * next block to send, and every update in this class keeps bytesSent equal to blockIndex × 16.
     */
    private class OtaProgress {
        long bytesSent = 0;
        long blockIndex = 0;
        long blockCount = 0;

        /**
         * Advanced by 1000 on each ElapsedTimerTask tick, not by measured time.
         */
        int elapsedMs = 0;

        void reset() {
            bytesSent = 0;
            blockIndex = 0;
            elapsedMs = 0;
            // Must run after a firmware load has set fileInfo.imageLength. A block is 16 bytes,
            // which is four 4-byte units, so imageLength 16384 gives 4096 blocks.
            blockCount = (short) (fileInfo.imageLength / 4);
        }
    }

    /**
     * Scheduled every 1000 ms by startOta and cancelled by stopOta.
     */
    private class ElapsedTimerTask extends TimerTask {
        @Override
        public void run() {
            progress.elapsedMs += 1000;
        }
    }

    private class HeaderInfo {
        long version;
        long romVersion;
        /**
         * Stays -1 until a firmware load replaces it.
         */
        long imageLength = -1;    // image len
        byte typeMark[] = new byte[4];
    }

    /**
     * Called only from SendLoop, under lock. It builds the packet for progress.blockIndex and
     * writes it only when forced. The index moves only on replies, so a timeout resend repeats the
     * same block.
     */
    private void sendNextBlock() {
        Log.d(logTag, "programBlock: ");
        if (!otaRunning) {
            return;
        }
        if (progress.blockIndex < progress.blockCount) {
            blockPacket = new byte[18];
            blockPacket[0] = ByteUtils.getLowByte(progress.blockIndex);
            blockPacket[1] = ByteUtils.getHighByte(progress.blockIndex);
            // The offset is bytesSent, so block 5 carries buffer bytes 80 to 95.
            System.arraycopy(firmwareBuffer, (int) progress.bytesSent, blockPacket, 2, 16);
            try {
                if (!this.forceSend) {
                    long currentTime = System.currentTimeMillis();
                    // With no reply for more than 500 ms since the last write, the current block
                    // is forced out again.
                    if (currentTime - lastSendTime > 500) {
                        Log.d("BekenOTAFragment", "超时未回,强制置为true");
                        this.forceSend = true;
                    }
                }
                if (this.forceSend) {
                    boolean sent = ((DeviceControlActivity) getActivity()).writeOtaData(blockPacket);
                    // If the write fails, forceSend stays true and the next call retries at once.
                    // After a successful write, the loop waits for onBlockIndexAck or the 500 ms
                    // timeout.
                    lastSendTime = System.currentTimeMillis();
                    if (sent) {
                        this.forceSend = false;
                    }
                }
            } catch (NullPointerException e) {
                otaRunning = false;
                Log.e(logTag, e.toString());
            }
        } else {
            // The index has reached blockCount, so every block is out and the transfer ends here.
            otaRunning = false;
        }

        // Finishing goes through the stop button on the UI thread, so the final stats and stopOta
        // run there. If there is no activity, stopOta is called directly.
        if (!otaRunning) {
            // if the last block was just sent, clean up
            try {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        showStats();
                        NoloLogger.debug(logTag, "结束了吗？");
                        btnStopOta.callOnClick();
                    }
                });
            } catch (NullPointerException e) {
                Log.e(logTag, e.toString());
                stopOta();
            }
        }
    }

    /**
     * Needs a firmware load first. It writes the 16-byte header with writeData rather than
     * writeOtaData, resets the counters, then starts SendLoop and a timer whose first tick runs
     * with no delay, so elapsedMs reaches 1000 right after starting.
     */
    private void
    startOta() {
        this.otaRunning = true;
        sendInterval = 2;
        // send the header copied from the firmware data
        byte header[] = new byte[16];
        System.arraycopy(this.firmwareBuffer, 0, header, 0, 16);
        // send it off
        StringBuilder sb = new StringBuilder(header.length);
        for (byte s : header) {
            sb.append(String.format("%02x ", s));
        }
        NoloLogger.debug("BekenOTAFragment", "写入的文件长度为:" + header.length);
        Log.e(logTag, "first data for ffc1 " + sb.toString());
        ((DeviceControlActivity) getActivity()).writeData(header);
        // handle visual feedback for progress by reinitializing variables
        progress.reset();
        started = 1;
        // Setting forceSend lets the first block go out without waiting for a reply.
        forceSend = true;

        //send firmware blocks
        Thread t = new Thread(new SendLoop());
        t.start();
        timer = new Timer();
        timerTask = new ElapsedTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    // sends up to four blocks per round and refreshes the stats about once a second
    private class SendLoop implements Runnable {
        /**
         * Grows by 10 per outer pass plus sendInterval per inner step, not by real milliseconds.
         * At sendInterval 2, a full pass adds 18, so stats refresh after 56 passes (1008), and the
         * modulo keeps the remaining 8.
         */
        int elapsed = 0;
        @Override
        public void run() {
            while (otaRunning) {
                try {
                    int value = 10;
                    elapsed += value;
                    Thread.sleep(value);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // i advances only after a block has been attempted, so each pass makes up to four
                // attempts. The loop leaves early once otaRunning or otaStarted turns false.
                for (int i=0; (i < 4) & otaRunning & otaStarted; ) {
                    if (started > 0) {
                        // Holding the lock stops the reply handlers from moving the index between
                        // building a packet and sending it.
                        lock.lock();
                        sendNextBlock();
                        lock.unlock();
                        ++i;
                        // After onBlockRequest raises sendInterval to 50, each send lowers it by
                        // 1, so it is back at 2 after 48 sends.
                        if (sendInterval > 2 )
                            sendInterval--;
                    }
                    try {
                        elapsed += sendInterval;
                        // The actual pause is always 18 ms; sendInterval only changes how fast
                        // elapsed grows.
                        Thread.sleep(18);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (1000 <= elapsed) {

                    elapsed %= 1000;
                    try {
                        ((DeviceControlActivity) getActivity()).runOnUiThread(new Runnable() {
                            public void run() {
                                showStats();
                            }
                        });
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                        Log.e(logTag, "something wrong 2");
                    }
                }
            }
        }
    }

    /**
     * Only stops the transfer: SendLoop sees otaRunning false at its next check and exits.
     */
    private void stopOta() {
        // end the timer that handles updating progress text visuals
        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled tasks from the timer's queue. startOta creates a new Timer
            // for the next run.
            timer.purge();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        // now flag that the programming thread should stop
        this.otaRunning = false;
    }

    /**
     * Handles the device version reply. Bytes 1 and 0 form the version text, and bytes 9 and 8
     * form the ROM version only when exactly 10 bytes arrive, otherwise "FFFF"; the array needs at
     * least 2 bytes. A non-empty version text lets the start press go on, and the retry count
     * returns to 10.
     */
    public void showDeviceVersion(byte[] version) {
        // format the version string for later visual display
        StringBuilder sb = new StringBuilder(version.length);
        sb.append(String.format("%02X", version[1]));
        sb.append(String.format("%02X", version[0]));
        Log.e(logTag, sb.toString());
        deviceVersionText.setText(sb.toString());

        StringBuilder sb2 = new StringBuilder(version.length);
        Log.e(logTag, String.valueOf(version.length));
        if (version.length == 10) {
            sb2.append(String.format("%02X", version[9]));
            sb2.append(String.format("%02X", version[8]));
        } else {
            sb2.append("FF");
            sb2.append("FF");
        }
        Log.e(logTag, sb2.toString());
        deviceRomVersionText.setText(sb2.toString());
        retryCount = 10;
    }

    /**
     * Reads bytes 8 to 11 of binHeader, so binHeader must hold at least 12 bytes. Four 0x42 bytes
     * give type 1, four 0x53 bytes give type 2, and anything else gives 0. It also relabels the
     * start button, so by Android's view rules it must run on the UI thread.
     */
    public boolean checkOtaType() {
        byte[] CheckByte = new byte[4];
        System.arraycopy(this.binHeader, 8, CheckByte, 0, 4);
        StringBuilder sb = new StringBuilder(5);
        sb.append(String.format("%02X ", CheckByte[0])).append(String.format("%02X ", CheckByte[1])).append(String.format("%02X ", CheckByte[2])).append(String.format("%02X", CheckByte[3]));
        Log.e(logTag, sb.toString());
        if (CheckByte[0] == 0x42 &&
                CheckByte[1] == 0x42 &&
                CheckByte[2] == 0x42 &&
                CheckByte[3] == 0x42) {
            otaType = 1;
            btnStartOta.setText("Partial OTA");
            return true;
        } else if (CheckByte[0] == 0x53 &&
                CheckByte[1] == 0x53 &&
                CheckByte[2] == 0x53 &&
                CheckByte[3] == 0x53) {
            otaType = 2;
            btnStartOta.setText("Full OTA");
            return true;
        } else {
            otaType = 0;
            btnStartOta.setText("Start OTA");
            return false;
        }
    }

    /**
     * Runs the refresh case of onClick, so it does nothing during a transfer.
     */
    public void triggerRefresh() {
        btnRefresh.callOnClick();
    }

    /**
     * Handles a device request for the block index read from bytes 1 and 0. A request equal to
     * blockCount ends the transfer. Otherwise the index and offset jump to the requested block
     * (120 sets bytesSent to 1920), and sendInterval is raised to at least 50; a request for 0
     * arriving before otaStarted also sets otaStarted.
     */
    public void onBlockRequest(byte[] packet) {
        long readUInt16 = ByteUtils.decodeValue(packet[1],packet[0]);
        Log.e(logTag, "get back data blockReq: " + readUInt16+ ", nBlocks:" + this.progress.blockCount);
        //会去读取最后一包，提前结束图片传输
        if (this.progress.blockCount == readUInt16 && otaRunning) {
            Log.e(logTag, "nBlock " + this.progress.blockCount + " iBlock " + this.progress.blockIndex + "ready to stop OTA");
            btnStopOta.callOnClick();
        } else if(readUInt16 == 0 && !otaStarted){
            otaStarted = true;
            lock.lock();
            this.progress.blockIndex = readUInt16;
            this.progress.bytesSent = readUInt16 * 16;
            lock.unlock();
        } else {
            lock.lock();
            this.progress.blockIndex = readUInt16;
            this.progress.bytesSent = readUInt16 * 16;
            if (sendInterval < 50) sendInterval = 50;
            lock.unlock();
        }
    }
    /**
     * Does the same as loadFirmwareFromUri, but reads from a file path; the list click path uses
     * it.
     */
    private boolean loadFirmwareFromPath(String fileName) {
        // open a stream for the firmware file
        try {
            File otaFile = new File(fileName);
            InputStream in = new FileInputStream(otaFile);
            readFully(in, this.firmwareBuffer, this.firmwareBuffer.length);
            in.close();
        } catch (IOException e) {
            Log.e(logTag, e.toString());
            return false;
        }

        // read the header info
        this.fileInfo.version = ByteUtils.decodeValue(this.firmwareBuffer[5], this.firmwareBuffer[4]);
        this.fileInfo.imageLength = ByteUtils.decodeValue(this.firmwareBuffer[7], this.firmwareBuffer[6]);
        this.fileInfo.romVersion = ByteUtils.decodeValue(this.firmwareBuffer[15], this.firmwareBuffer[14]);
        System.arraycopy(this.firmwareBuffer, 8, this.fileInfo.typeMark, 0, 4);
        showStats();
        return true;
    }

    /**
     * Requires available() to report more than 16 bytes, which matches the 17-byte minimum of the
     * Uri path, and then reads the header with a single read call.
     */
    private boolean loadHeaderFromPath(String fileName) {
        // read the header from the file
        binHeader = new byte[16];
        try {
            File otaFile = new File(fileName);
            InputStream in = new FileInputStream(otaFile);
            if (in.available() <= 16) {
                in.close();
                return false;
            }
            in.read(binHeader, 0, 16);
            in.close();
        } catch (IOException e) {
            Log.e(logTag, e.toString());
            return false;
        }
        if (checkOtaType()) {
            StringBuilder sb = new StringBuilder(5);
            sb.append(String.format("%02X", binHeader[5]));
            sb.append(String.format("%02X", binHeader[4]));
            Log.e(logTag, sb.toString());
            otaVersionText.setText(sb.toString());

            StringBuilder sb2 = new StringBuilder(5);
            sb2.append(String.format("%02X", binHeader[15]));
            sb2.append(String.format("%02X", binHeader[14]));
            Log.e(logTag, sb2.toString());
            otaRomVersionText.setText(sb2.toString());
            return true;

        } else {
            Toast.makeText(getContext(), "not a correct bin", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    // called when a file is selected by the user, extracts useful info
    public void onFileSelected(String fullPath, Uri fileUri) {
        // Called with the picked file. It clears the list checks first so that no list selection
        // competes with the picked file.
        this.fileUri = fileUri;
        fileAdapter.initCheckedStates();
        fileAdapter.notifyDataSetChanged();
        if (loadHeaderFromUri()) {
            filePathText.setText(fullPath);
            if (!btnStartOta.isEnabled()) {
                btnStartOta.setEnabled(true);
            }
        } else {
            // A rejected file forgets the Uri and clears the shown texts, so a start press cannot
            // use it.
            this.fileUri = null;
            Toast.makeText(getContext(), "not a correct bin", Toast.LENGTH_SHORT).show();
            otaVersionText.setText("");
            otaRomVersionText.setText("");
            filePathText.setText("");
            if (btnStartOta.isEnabled()) {
                btnStartOta.setEnabled(false);
            }
        }
    }


    /**
     * Ignored when no transfer runs. x == 1 confirms the current block: the index and offset step
     * forward by one block and the next block is forced out. Any other value forces the same block
     * to be sent again. For example, reaching index 2048 of 4096 sets the progress bar to 50.
     */
    public void onBlockIndexAck(int x) {
        Log.d(logTag, "setBlockIndex: x=" + x);
        if (this.otaRunning) {
            try {
                if (x == 1) {
                    lock.lock();
                    forceSend = true;
                    long previousBlock = this.progress.blockIndex;
                    this.progress.blockIndex++;
                    this.progress.bytesSent += 16;
                    lock.unlock();
                    // provide some visual feedback for progress
                    progressBar.setProgress((short) (100 * this.progress.blockIndex / this.progress.blockCount));
                } else {
                    lock.lock();
                    forceSend = true;
                    lock.unlock();
                }
            } catch (NullPointerException e) {
                Log.e(logTag, e.toString());
            }
        }
    }
}
