package lanvivan.trlog.utility;

import java.io.File;

import lanvivan.trlog.utility.com.TRLogComUty;
import lanvivan.trlog.utility.com.TRLogConst;
import lanvivan.trlog.utility.com.TRLogLevel;
import lanvivan.trlog.utility.com.TRLogLockUty;
import lanvivan.trlog.utility.com.TRPathUty;
import lanvivan.trlog.utility.main.TRLogInnerMain;

/**
 * トラブルシュートログ出力共通Uty
 */
public class TroubleshootLogUty {

    /**
     * ERROR出力のラッパーメソッド
     * 
     * @param appName
     *            アプリ識別文字列
     * @param trCode
     *            TRBコード
     * @param msg
     *            ログ文字列
     * @return なし
     */
    public static void error(final String appName, final String trCode,
            final String msg) {
        // ERROR　レベルをセットして共通部へ
        logCommon(TRLogLevel.ERROR, appName, trCode, msg);

    }

    /**
     * WARN出力のラッパーメソッド
     * 
     * @param appName
     *            アプリ識別文字列
     * @param trCode
     *            TRBコード
     * @param msg
     *            ログ文字列
     * @return なし
     */
    public static void warn(final String appName, final String trCode,
            final String msg) {
        // WARN　レベルをセットして共通部へ
        logCommon(TRLogLevel.WARN, appName, trCode, msg);
    }

    /**
     * WARN出力のラッパーメソッド
     * 
     * @param appName
     *            アプリ識別文字列
     * @param msg
     *            ログ文字列
     * @return なし
     */
    public static void warn(final String appName, final String msg) {
        // 引数不足時には引数空値で共通部へ
        warn(appName, "-", msg);
    }

    /**
     * INFO出力のラッパーメソッド
     * 
     * @param appName
     *            アプリ識別文字列
     * @param trCode
     *            TRBコード
     * @param msg
     *            ログ文字列
     * @return なし
     */
    public static void info(final String appName, final String trCode,
            final String msg) {
        // INFO　レベルをセットして共通部へ
        logCommon(TRLogLevel.INFO, appName, trCode, msg);
    }

    /**
     * INFO出力のラッパーメソッド
     * 
     * @param appName
     *            アプリ識別文字列
     * @param msg
     *            ログ文字列
     * @return なし
     */
    public static void info(final String appName, final String msg) {
        // 引数不足時には引数空値で共通部へ
        info(appName, "-", msg);
    }

    /**
     * パラメータ不正時のログ出力のラッパーメソッド
     * 
     * @param appName
     *            アプリ識別文字列
     * @param trCode
     *            TRBコード
     * @param msg
     *            ログ文字列
     * @return なし
     */
    public static void illegal(final String appName, final String trCode,
            final String msg) {
        // 不正　レベルをセットして共通部へ
        logCommon(TRLogLevel.ILLEGAL, appName, trCode, msg);
    }

    /**
     * 直接呼び出し不可のため、各ラッパーメソッドを用意 ログの成形と環境情報の読み込み
     * 
     * @param logLevel
     *            ログレベル
     * @param appName
     *            アプリ識別文字列
     * @param trCode
     *            TRBコード文字列
     * @param msg
     *            ログメッセージ
     * @return なし
     */
    private static void logCommon(final TRLogLevel logLevel,
            String appName, String trCode, String msg) {

        // パス/環境情報取得ユーティリティの実体化
        TRPathUty uty = null;
        // The path utility is built fresh on every call, so changes to the base path system
        // properties take effect on the next log line; if neither base path resolves, the
        // constructor throws and nothing is written, not even to a fallback.
        try {
            uty = new TRPathUty();
        } catch (Exception ex) {
            // 正しくログを保存できない可能性が高いので終了する
            return;
        }

        // パラメータのチェック
        appName = checkAppName(appName);
        // An empty or null code or message becomes "-", and anything longer than 256 characters is
        // cut to its first 256, so a 300-character message logs only its first 256.
        trCode = checkParam(trCode);
        msg = checkParam(msg);

        // 処理対象パス名称を取得
        // ログファイル名称取得
        String logFilePath = uty.getLogFilePath();
        // カレントプロセスロックファイル名称
        String lockFilePath = uty.getLockFilePath();

        // ディレクトリの存在確認・作成
        TRPathUty.checkDirExist(new File(logFilePath).getParentFile());
        // Directories are created before locking because the lock file's own directory must exist
        // for the lock file to open.
        TRPathUty.checkDirExist(new File(lockFilePath).getParentFile());

        // プロパティファイル名称を取得
        String propFilePath = uty.getPropertyFilePath();

        // ログ文字列成形
        String logStr = createLogStr(logLevel, appName, trCode, msg);

        // ロック取得
        TRLogLockUty lock = new TRLogLockUty(lockFilePath);
        // Lock failures are swallowed inside the lock object, so the write below still runs
        // unlocked when the lock cannot be taken.
        lock.getLock();

        // 内部処理を呼び出しログ書き込み
        outputLog(logFilePath, propFilePath, logStr);

        // ロック解除
        lock.releaseLock();

    }

    /**
     * ログ書き込み部への引き渡しを行う
     * 
     * @param logFilePath
     *            ログ書き込みファイルパス
     * @param propFilePath
     *            プロパティファイルパス
     * @param logStr
     *            ログ文字列
     */
    private static void outputLog(final String logFilePath,
            final String propFilePath, final String logStr) {

        // The inner writer is started through its main entry with three positional arguments: log
        // path, property path, then the formatted line; the order must match what that entry
        // reads.
        try {
            // 内部処理の起動
            TRLogInnerMain.main(new String[] { logFilePath, propFilePath,
                    logStr });

        } catch (Exception e) {
            // Write failures are never thrown to the caller; they print only when debug mode is
            // on.
            TRLogComUty.outException(e);
        }
    }

    /**
     * パラメータの検査
     * 
     * @param param
     *            ログ文字列
     * @return ログ文字列
     */
    private static String checkParam(String param) {

        // パラメータ長チェック
        if (param == null || param.length() <= 0) {

            // 空文字なら強制文字列をセット
            param = TRLogConst.DEFAULT_LOG_STR;

        } else if (param.length() > TRLogConst.LOG_STR_LENGTH_MAX) {
            // 256キャラクタより大きい場合
            param = param.substring(0, TRLogConst.LOG_STR_LENGTH_MAX);
        }

        // チェック後の文字列を戻す
        return param;
    }

    /**
     * アプリケーション名チェック<BR>
     * 仕様：checkParamのラッパー
     * 
     * @param param
     * @return appName
     */
    private static String checkAppName(String param) {

        // 平文チェック
        param = checkParam(param);

        // 空文字は変位置
        if (param.equals(TRLogConst.DEFAULT_LOG_STR)) {
            // An application name that is missing, empty or literally "-" is replaced with the
            // parameter error text, so "-" cannot be logged as an application name.
            param = TRLogConst.PE_APP;
        }

        // 平文を戻す
        return param;
    }

    /**
     * ログレベルと対象プロセスから出力文字列を作成する
     * 
     * @param logLevel
     *            ログのレベル
     * @return logStr 作成された出力用文字列
     *         [ログレベル文字列][TR/Bコード文字列][対象プロセス文字列][ログメッセージ]
     */
    private static String createLogStr(final TRLogLevel logLevel,
            final String appName, final String trCode, final String msg) {

        // ログレベル文字列作成
        String level = TRLogConst.LEVEL_INFO;

        // Each level maps to a fixed text; WARN and INFO carry a trailing space so they match
        // ERROR's five-character width.
        switch (logLevel) {
        case ILLEGAL:
            level = TRLogConst.LEVEL_ILLEGAL;
            break;

        case WARN:
            level = TRLogConst.LEVEL_WARN;
            break;

        case INFO:
            level = TRLogConst.LEVEL_INFO;
            break;

        case ERROR:
            level = TRLogConst.LEVEL_ERR;
            break;

        // Unreachable for the current four enum values, but keeps a new level from producing a
        // line with no level text.
        default:
            // デフォルトはINFOレベルとする
            level = TRLogConst.LEVEL_INFO;
            break;
        }

        // レベル、対象プロセスが追加されたログ文字列を作成
        String logStr = TRLogConst.LOG_START + level + TRLogConst.LOG_END
                + TRLogConst.LOG_START + trCode + TRLogConst.LOG_END
                + TRLogConst.LOG_START + appName + TRLogConst.LOG_END
                + TRLogConst.LOG_START + msg + TRLogConst.LOG_END;

        // For WARN, code "-", app "A" and message "m" this yields "[WARN ][-][A][m]"; the brackets
        // are not escaped, so a message containing "]" is not delimited unambiguously.
        return logStr;
    }

}
