/*
 * Records a process's status, trouble code and display name in a status.properties file inside a
 * module directory that sits beside the SN_BasePath directory. outStatusFile checks its arguments
 * and resolves the target path. It reads the previous contents through readProperties, maps the
 * summary to a fixed status word with getStatusNumber, and uses getTrbcode with the stored code to
 * choose the code to keep. The file is then rewritten under a FileLock with a bounded retry; the
 * method is static synchronized, so threads of one JVM take turns while the file lock covers other
 * processes.
 */
package lanvivan.trlog.utility.com;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * Status File Uty
 * 
 * 
 */
public class StatusFileUty {

    // プロパティファイルKEY
    private static final String PROPERTIES_KEY_COMMON = "com.hitachi.lanvivan.process.";
    /**
     * The three keys share one prefix and differ only in the last segment: status, trb and disp.
     */
    private static final String PROPERTIES_KEY_STATUS = PROPERTIES_KEY_COMMON
            + "status";
    private static final String PROPERTIES_KEY_TRB = PROPERTIES_KEY_COMMON
            + "trb";
    private static final String PROPERTIES_KEY_DISP = PROPERTIES_KEY_COMMON
            + "disp";

    // status.propertiesファイル名
    private static final String PROPERTIES = "status.properties";
    // 相対パス文字列
    private static final String RELATIVE_PATH_PERIOD = "..";

    // ステータス[STATUS]
    private static final String STATUS_STOPPED = "Stopped";
    private static final String STATUS_READY = "Ready";
    private static final String STATUS_INITIALIZING = "Initializing";
    private static final String STATUS_STOPPING = "Stopping";
    private static final String STATUS_FAILED = "Failed";
    private static final String STATUS_WARINING = "Warning";

    /**
     * getStatusNumber tests these in this order as prefixes of the summary and takes the first
     * hit.
     */
    private static final String[] STATUS_ARRAY = {
            StatusFileUty.STATUS_STOPPED, StatusFileUty.STATUS_READY,
            StatusFileUty.STATUS_INITIALIZING, StatusFileUty.STATUS_STOPPING,
            StatusFileUty.STATUS_FAILED, StatusFileUty.STATUS_WARINING };

    // 待機時間
    private static final long INTERVAL = 2;
    // リトライ回数
    static int RETRY = 3;

    /**
     * output StatusFile
     * 
     * @param appName
     *            DISP
     * @param trbCode
     *            TRB
     * @param summary
     *            SUMMARY
     * @param moduleId
     *            module directory
     * 
     * @return void
     */
    public static synchronized void outStatusFile(String appName,
            String trbCode, String summary, String moduleId) {

        // Any null argument ends the call without writing anything, and an empty moduleId or one
        // containing ".." is refused as well, so the module name cannot lead the path out of the
        // base's parent directory.
        if (appName == null || trbCode == null || summary == null
                || moduleId == null) {
            // 入力パラメータ不正
            return;
        } else if (moduleId.length() == 0
                || moduleId.contains(StatusFileUty.RELATIVE_PATH_PERIOD)) {
            // 入力パラメータ不正
            return;
        }

        // SN_BasePathの値を取得
        String currentPath = System.getProperty(TRLogConst.SN_BASE_PATH);
        // Without the SN_BasePath system property there is no base to resolve against, so nothing
        // is written.
        if (currentPath == null) {
            return;
        }

        // 親ファイルの文字列を取得
        File currentDir = new File(currentPath);
        // The module directory is a sibling of the SN_BasePath directory: for SN_BasePath
        // /a/b/dkc200h1 and moduleId m1 the file becomes /a/b/m1/status.properties.
        String baseDir = currentDir.getParent();

        // 引数のディレクトリ文字列を結合
        String outPutDir = baseDir + File.separator + moduleId;
        File outDir = new File(outPutDir);
        // The module directory is never created here; if it is absent the status is dropped.
        if (!outDir.exists()) {
            return;
        }

        String statusFilePath = outPutDir + File.separator
                + StatusFileUty.PROPERTIES;
        // Same file as statusFilePath, built as a File so its existence can be tested.
        File file = new File(outPutDir, StatusFileUty.PROPERTIES);
        if (!file.exists()) {
            try {
                // A failure here is ignored; readProperties then yields an empty set, and the
                // append-mode stream opened later also creates a missing file.
                file.createNewFile();
            } catch (IOException e) {
            }
        }

        // リターンコード用変数
        Properties prop = new Properties();

        // 各リソース用の変数を初期化
        FileOutputStream out = null;
        FileChannel channel = null;
        FileLock lock = null;
        String trbCodeLast = null;

        // 以下の文字列変数を初期化
        String status = null;
        String errCode = null;

        // プロパティファイルを読み出し
        prop = StatusFileUty.readProperties(statusFilePath);

        // 前回のリターンコード区分を取得
        trbCodeLast = prop
                .getProperty(StatusFileUty.PROPERTIES_KEY_TRB, TRLogConst.SJ_EMPTY);

        // 引数のStatusの値を取得
        status = StatusFileUty.getStatusNumber(summary);

        // Status文字列の状況に応じたリターンコードを生成
        errCode = StatusFileUty.getTrbcode(status, trbCode, trbCodeLast);

        // ループ制御用変数を初期化
        int retryCount = 0;

        // Each pass opens, locks, rewrites and closes the file; success leaves through break,
        // while a failure falls to the catch and tries again after a pause.
        while (true) {
            try {

                // フォルダに対する排他制御
                // Opened in append mode so nothing is cut before the lock is held.
                out = new FileOutputStream(statusFilePath, true);
                // そのチャネルを取得
                channel = out.getChannel();
                // そのチャネルから排他制御データ取得
                lock = channel.lock();
                // Emptied only under the lock, before the new contents are stored.
                channel.truncate(0);

                // プロパティファイルにデータ設定
                prop.setProperty(StatusFileUty.PROPERTIES_KEY_STATUS, status);

                // プロパティファイルにリターンコードのデータ設定
                prop.setProperty(StatusFileUty.PROPERTIES_KEY_TRB, errCode);

                // プロパティファイルに表示用プロセス名の設定
                prop.setProperty(StatusFileUty.PROPERTIES_KEY_DISP, appName);

                // プロパティファイルに出力
                prop.store(out, null);
                // Forcing the channel and syncing the descriptor push the written properties to
                // disk before the finally block releases the lock, so the next holder of the lock
                // reads the complete file.
                channel.force(true);
                out.getFD().sync();

                // ループを抜ける
                break;
            } catch (Exception ex) {
                // リトライ処理
                retryCount++;
                // With RETRY at 3 the fourth consecutive failure makes retryCount 4, which exceeds
                // 3 and ends the loop, so at most four attempts are made before the status is
                // given up without notice.
                if (StatusFileUty.RETRY < retryCount) {
                    break;
                } else {
                    try {
                        TimeUnit.MILLISECONDS.sleep(StatusFileUty.INTERVAL);
                    } catch (InterruptedException e) {
                        // An interrupt during the pause stops the retries at once.
                        break;
                    }
                }
            } finally {
                // 作成したオブジェクトの解放
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                    }
                }

                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException e) {
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * read Properties File
     * 
     * @param filePath
     *            file path
     * 
     * @return readPhys Properties
     */
    private static Properties readProperties(String filePath) {

        // リターンコード(プロパティのデータが入る)
        Properties result = null;
        FileInputStream in = null;

        try {
            // The Properties object exists before the file is opened, so a missing or unreadable
            // file still returns an empty set rather than null, and a read that fails partway
            // keeps whatever keys were loaded.
            result = new Properties();
            in = new FileInputStream(filePath);
            result.load(in);

        } catch (FileNotFoundException e) {
            // プロパティが無い場合は何もしない
        } catch (IOException e) {
            // 入出力エラー時も何もしない
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Statusの文字列から定義された内容を取得する(仕様)
     * 
     * @param summary
     *            SUMMARY
     * 
     * @return Status Number
     */
    private static String getStatusNumber(String summary) {
        String result = TRLogConst.SJ_EMPTY;

        // 引数とStatusのいずれかに一致した場合結果を返す
        for (String status : StatusFileUty.STATUS_ARRAY) {
            // Matching is by prefix and case-sensitive: "Failed: disk full" maps to Failed, while
            // "failed" or an unknown word maps to the empty string, which is then stored as the
            // status.
            if (summary.startsWith(status)) {
                // 一致する状態があれば結果に設定してリターン
                result = status;
                break;
            }
        }

        return result;
    }

    /**
     * SummaryとTRB Code、直前のTRB Codeの状況に応じて登録すべきTRB Codeを判断する
     * 
     * @param status
     *            status
     * @param TrbCode
     *            TRB CODE
     * @param TrbCodeLast
     *            LAST TRB CODE
     * 
     * @return TRB Code Number
     */
    private static String getTrbcode(String status, String TrbCode,
            String TrbCodeLast) {

        // 引数とStatusの文字列から結果を設定する
        String result = TRLogConst.SJ_EMPTY;

        // Stopped keeps the code already in the file, Failed and Warning store the caller's code,
        // and any other status, including the empty one, stores an empty code; a Warning with code
        // W1 followed by Stopped with code S9 leaves W1 in the file.
        if (status.equals(StatusFileUty.STATUS_STOPPED)) {
            // "Stopped"の場合は直前のTRBコードを登録
            result = TrbCodeLast;
        } else if (status.equals(StatusFileUty.STATUS_FAILED)
                || status.equals(StatusFileUty.STATUS_WARINING)) {
            // "Ready/Stopping"の場合は"TRBコードを登録しない"
            // "Failed/Warning"の場合は"TRBコード"を登録
            result = TrbCode;
        }

        return result;
    }
}
