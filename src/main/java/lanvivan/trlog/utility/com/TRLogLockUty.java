/*
 * Wraps a cross-process exclusive lock on one file: getLock opens the file and blocks until a
 * FileLock is granted, and releaseLock must follow to release that lock and close the stream.
 */
package lanvivan.trlog.utility.com;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * トラブルシュートログ出力共通Uty ロックファイル操作Uty
 */
public class TRLogLockUty {

    private File lockFile = null;

    private FileOutputStream fos = null;

    private FileLock lock = null;

    public TRLogLockUty(String path) {
        lockFile = new File(path);
    }

    /**
     * ロックファイル取得
     */
    public synchronized void getLock() {

        try {
            // Opening without append empties the lock file; only the lock matters, not its
            // contents.
            fos = new FileOutputStream(lockFile);

            // channelを取得する
            FileChannel fc = fos.getChannel();

            // ロックを取得する
            lock = fc.lock();

        } catch (Exception e) {

            // If opening or locking fails, whatever was acquired is dropped and the caller
            // proceeds without holding the lock.
            releaseLock();
        }

    }

    /**
     * ロックを解除する
     */
    public synchronized void releaseLock() {

        if (lock != null) {
            try {
                lock.release();
                lock = null;
            } catch (Exception e) {
                TRLogComUty.outException(e);
            }
        }
        if (fos != null) {
            try {
                fos.close();
                fos = null;
            } catch (Exception e) {
                TRLogComUty.outException(e);
            }
        }

    }

}
