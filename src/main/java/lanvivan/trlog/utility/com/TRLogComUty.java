package lanvivan.trlog.utility.com;

import java.io.PrintStream;

/**
 * 便利系メソッド共通Uty
 */
public class TRLogComUty {
    /**
     * デバッグモードの状態取得
     * 
     * @return boolean true:デバッグモード ON false:デバッグモード OFF
     */
    public static boolean debugMode() {
        // 戻り値用フラグ
        boolean flag = false;

        // デバックモード判定用
        String debugValue = null;

        // デバックモードのオプション取得
        debugValue = System.getProperty(TRLogConst.DEBUG_MODE);

        // Any value, even an empty one or "false", turns debug mode on; only an absent property
        // turns it off.
        if (debugValue != null) {
            // "TR_DebugMode"が設定されていればデバッグモード
            flag = true;
        }
        return flag;
    }

    /**
     * 例外出力
     * 
     * @param e
     *            例外クラス
     * 
     * @return void
     */
    public static void outException(Throwable e) {
        if (e == null) {
            return;
        }

        // Exceptions are shown only in debug mode, and then on standard output with their text,
        // not their stack trace.
        if (debugMode()) {
            System.out.println(e.toString());
        }
    }

    /**
     * 標準出力を返す
     * 
     * @return System.out
     */
    public static PrintStream getOutStream() {
        return System.out;
    }

    /**
     * エラー出力を返す
     * 
     * @return System.err
     */
    public static PrintStream getErrStream() {
        return System.err;
    }
}
