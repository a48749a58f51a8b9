/*
 * Resolves a base directory from the SN_BasePath or Cmn_BasePath system property when constructed,
 * and derives from it the paths of the log file, lock file, settings file, jar and java
 * executable. A base containing DKC200, in any case, selects the DKC layout and yields a serial
 * suffix from its last directory name; otherwise Cmn_BasePath must contain SUPERVISOR and the
 * Supervisor layout applies. Construction throws when neither qualifies, so every instance holds a
 * base ending in a separator. The DKC getters walk up parent directories before appending fixed
 * subpaths, while the Supervisor getters append directly to the base.
 */
package lanvivan.trlog.utility.com;

import java.io.File;

public class TRPathUty {

    /** SN_BasePathの値 */
    private String basePath = null;

    /** シリアルNo */
    private String sNum = "";

    /**
     * コンストラクタ SN_BasePathの値を取得、設定する。（設定値の検証も行う。） <br>
     * SN_BasePathの値が、アプリサーバ起動パラメータ設定時に指定したものであると認識し、<br>
     * 本メソッドがコールされる以前に絶対パスが設定されているとみなす。
     * 
     * @throw Exception
     */
    public TRPathUty() throws Exception {
        // All validation happens here, so an instance exists only once a usable base has been
        // found; TroubleshootLogUty treats the exception as a reason to skip logging.
        basePath = getBasePath();
    }

    /**
     * basePath取得 環境変数「SN_BasePath」を取得する
     * 
     * @throw Exception
     * @return
     */
    private String getBasePath() throws Exception {
        // 作業用変数
        String wk = null;

        // 環境変数「SN_BasePath」を取得して変数に設定する。
        // 本メソッドをコールした時点で、「SN_BasePath」は絶対パスになっている前提。
        wk = getCanonicalPath(System
                .getProperty(TRLogConst.SN_BASE_PATH));

        // 設定値のチェック

        if (wk != null) {
            // SN_BasePathが設定されている場合

            if (!isSNBase(wk)) {
                // SN_BasePathにDKC200が含まれていない場合

                // Cmn_BasePathを取得して変数に設定する。
                // 本メソッドをコールした時点で、「Cmn_BasePath」は絶対パスになっている前提。
                wk = getCanonicalPath(System
                        .getProperty(TRLogConst.CMN_BASE_PATH));
                // SN_BasePath is set but lacks DKC200, so Cmn_BasePath takes over and must contain
                // SUPERVISOR, ignoring case, or construction fails.
                if (!isCmnBase(wk)) {
                    // Cmn_BasePathにSUPERVISORが含まれていない場合
                    throwBasePathError();
                }

            } else {
                // SN_BasePathにDKC200が含まれている場合
                // シリアルNoを設定する。
                sNum = TRPathUty.getSerialNumber(wk);
            }

        } else {
            // SN_BasePathが設定されていない場合

            // Cmn_BasePathを取得して変数に設定する。
            // 本メソッドをコールした時点で、「Cmn_BasePath」は絶対パスになっている前提。
            wk = getCanonicalPath(System
                    .getProperty(TRLogConst.CMN_BASE_PATH));
            // Same fallback when SN_BasePath is unset.
            if (!isCmnBase(wk)) {
                // Cmn_BasePathにSUPERVISORが含まれていない場合
                // 例外を送出して終了する。
                throwBasePathError();
            }
        }

        if (wk == null) {
            // 設定値が取得できない場合（＝SN_BasePath,Cmn_BasePathどちらも無い場合）
            // 例外を送出して終了する。
            throwBasePathError();
        }

        // basePathにセパレータを付与して戻す。
        wk = TRPathUty.appendSeparator(wk);
        // The stored base always ends with a separator, which the getters rely on when they append
        // relative directories directly.
        return wk;
    }

    /**
     * 正規化したパスを返す。エラーが発生した場合は、エラーログを出力し引数のパスをそのまま返す。
     * 
     * @param path
     * @return
     */
    private String getCanonicalPath(String path) throws Exception {
        try {
            // new File(null) throws NullPointerException, so an unset property comes back as null,
            // which getBasePath reads as not set; for a real path, ".." segments and links are
            // resolved.
            path = new File(path).getCanonicalPath();
        } catch (Exception e) {
            // pathがnullの場合
            // path:"//" の場合（IBM-JDKでなぜかNPE発生。）
            TRLogComUty.outException(e);
        }

        // 正規化したpathを返す。
        return path;

    }

    /**
     * basePathの設定値が認識できない場合、例外を送出する。
     * 
     * @throw Exception
     */
    private void throwBasePathError() throws Exception {
        Exception e = new Exception("Java enviromental parameter error."); // Java環境パラメータ
                                                                          // エラーです。
        TRLogComUty.outException(e);
        // outException prints the message only in debug mode; the exception itself always
        // propagates to the constructor's caller.
        throw e;
    }

    /**
     * SN_BasePathの値が、DKCかどうかの判断を行う。
     * 
     * @param path
     * @return
     */
    private boolean isSNBase(String path) {

        // SN_BasePathにTRLogConst.SN_BASE_STRが含まれているかどうかを判断し、
        // 含まれていない場合はSUPERVISOR配下とみなす。
        // カレントパスなどに「SUPERVISOR」の文字があった場合にも
        // 問題無く動作する。
        if (path.toUpperCase().indexOf(TRLogConst.SN_BASE_STR) == -1) {
            // The path is upper-cased before the search, so dkc200 and DKC200 both count.
            return false;
        }

        return true;
    }

    /**
     * basePathのパスが、DKCかどうかの判断を行う。
     * 
     * @return
     */
    private boolean isSNBase() {
        // basePath differs from the path checked in getBasePath only by its trailing separator, so
        // this gives the same DKC-or-Supervisor answer the constructor used.
        return isSNBase(this.basePath);

    }

    /**
     * CmnBasePathの値が、SUPERVISOR系かどうかの判断を行う。
     * 
     * @param path
     * @return
     */
    private boolean isCmnBase(String path) {

        // pathにTRLogConst.SUPERVISOR_DIRが含まれているかどうかを判断する。
        if (path == null || path.toUpperCase().indexOf(TRLogConst.SUPERVISOR_DIR) == -1) {
            // A null path, from an unset Cmn_BasePath, counts as not Supervisor.
            return false;
        }

        return true;
    }

    /**
     * 「SN_BasePath=/shareall/rmi/provider/0/secondary/data/dkc200h1」の <br>
     * 「h1」部分(2ケタとは限らないので注意)を取得する。<br>
     * それより前の部分に「sys」「dkc200」が含まれている場合もあるので、<br>
     * 「 /data/dkc200h1」などの決め打ちで取得しないよう注意！ <br>
     * 
     * @param dkcpath
     * @return
     */
    private static String getSerialNumber(String dkcpath) {

        // dkc SerialNo
        String num = "";

        // dkcpathから最後の「/」を超えた部分（dkc200h1）の名称がインスタンスとなるnFileに変更
        File dkcDirectory = new File(dkcpath);

        // /shareall/rmi/provider/0/secondary/data/dkc200h1からSerialNo部分(h1)を抜き出す。
        // 抜き出し方は、6桁目以降にするため、まず6桁目以前をカット。
        dkcpath = dkcDirectory.getName();

        // 6桁より長い場合
        if (dkcpath.length() > TRLogConst.DKC_ID_NUMBERS) {
            // 上記を前提とした処理
            num = dkcpath.substring(TRLogConst.DKC_ID_NUMBERS);
        }

        // Takes the last path component and drops its first six characters: a directory named
        // dkc200ab12 yields ab12, and a name of six or fewer characters yields an empty serial.
        return num;
    }

    /**
     * ロックファイル名称取得 環境変数「basePath」を取得する
     * 
     * @return
     */
    public String getLockFilePath() {

        // 作業用変数
        String lockFilePath = null;

        if (isSNBase()) {
            // SN_BasePathにDKC200が含まれている場合
            // sysフォルダを指すようにする。
            lockFilePath = TRPathUty.getMoveUpPath(basePath, TRLogConst.DKC_TO_WK);
            // With / as separator and basePath /x/y/dkc200h1/, the walk up two levels gives /x/,
            // so the lock file is /x/SUPERVISOR/TRLog/tmp/system_h1.lck; the serial keeps each DKC
            // instance's lock apart.
            lockFilePath = lockFilePath + TRLogConst.DKC_LOCK_FILE_DIR
                    + TRLogConst.PATH_SEPARATOR + TRLogConst.LOG_PREFIX + TRLogConst.FILE_UNDER_BAR
                    + sNum + TRLogConst.LOCK_FILE_EXT;
        } else {
            // Cmn_BasePathにSUPERVISORが含まれている場合（含まれてなければbasePathには値が入らないので
            // 万一の場合も考慮）
            // SUPERVISORフォルダを指すようにする。
            lockFilePath = basePath + TRLogConst.SUPER_LOCK_FILE_DIR
                    + TRLogConst.PATH_SEPARATOR + TRLogConst.LOG_PREFIX + TRLogConst.LOCK_FILE_EXT;
        }

        return lockFilePath;
    }

    /**
     * 実行jarパス取得 環境変数「basePath」を取得した値を元に 実行jarパスを生成する<br>
     * 
     * @return
     */
    public String getJavaexePath() {

        // 作業用変数
        String path = null;

        // The java executable is looked up three levels above a DKC base and two above a
        // Supervisor base, followed by OSS/java/bin/java.
        if (isSNBase()) {
            // SN_BasePathにDKC200が含まれている場合
            path = TRPathUty.getMoveUpPath(basePath, TRLogConst.DKC_TO_MAPP);

        } else {
            // Cmn_BasePathにSUPERVISORが含まれている場合（含まれてなければbasePathには値が入らないので
            // 万一の場合も考慮）
            path = TRPathUty.getMoveUpPath(basePath, TRLogConst.SUPER_TO_MAPP);

        }
        return (path + TRLogConst.JAVA_HOME);
    }

    /**
     * クラスパス取得 環境変数「basePath」を取得した値を元に JSanTRLogのpathを生成する
     * 
     * @return
     */
    public String getClassPath() {
        // The jar sits directly under basePath: san/libs/JSanTRLog.jar for DKC and
        // TRLog/lib/JSanTRLog.jar for Supervisor.
        String path = null;

        // basePathを元にjarのパスをpathにセットする。
        if (isSNBase()) {

            // SN_BasePathにDKC200が含まれている場合
            path = basePath + TRLogConst.DKC_JAR;

        } else {
            // Cmn_BasePathにSUPERVISORが含まれている場合（含まれてなければbasePathには値が入らないので
            // 万一の場合も考慮）
            path = basePath + TRLogConst.SUPER_JAR;

        }

        return path;
    }

    /**
     * prop ファイルパス取得 環境変数「basePath」を取得した値を元に propertyのpathを生成する
     * 
     * @return
     */
    public String getPropertyFilePath() {

        // 作業用変数
        String propertyFilePath = null;

        // The settings file is TRLog.properties, in the san/SN2/SN2Files/data/base/setting/trlog
        // tree for DKC or in TRLog/cnf for Supervisor, both below basePath.
        if (isSNBase()) {
            // SN_BasePathにDKC200が含まれている場合

            // 作成DKCのパスは
            // basePath + DKCのCNFパス
            propertyFilePath = basePath + TRLogConst.PATH_SEPARATOR + TRLogConst.DKC_CNF_FILE_DIR
                    + TRLogConst.PATH_SEPARATOR + TRLogConst.LOGGING_PROPERTIES;
        } else {
            // Cmn_BasePathにSUPERVISORが含まれている場合（含まれてなければbasePathには値が入らないので
            // 万一の場合も考慮）
            // 作成SUPERVISORのパスは
            // basePath + SupervisorのCNFパス
            propertyFilePath = basePath + TRLogConst.PATH_SEPARATOR + TRLogConst.SUPER_CNF_FILE_DIR
                    + TRLogConst.PATH_SEPARATOR + TRLogConst.LOGGING_PROPERTIES;
        }

        return propertyFilePath;
    }

    /**
     * logファイルパス取得 環境変数「basePath」を取得した値を元に <br>
     * ログファイル書き込み先のpathを生成する
     * 
     * @return
     */
    public String getLogFilePath() {

        // 作業用変数
        String logFilePath = null;

        if (isSNBase()) {
            // SN_BasePathにDKC200が含まれている場合

            // Supervisorと違い、DKCはシリアルNoごとにログ保存場所が違うので...
            // sysフォルダを指すようにする。
            logFilePath = TRPathUty.getMoveUpPath(
                    basePath, TRLogConst.DKC_TO_WK);
            // With the same /x/y/dkc200h1/ base this yields
            // /x/SUPERVISOR/system/log/system_h1_%g.log; %g stays in place as the generation
            // marker of java.util.logging file patterns, and a Supervisor base gets system_%g.log
            // in its own system/log.
            logFilePath = logFilePath + TRLogConst.DKC_LOG_FILE_DIR
                    + TRLogConst.PATH_SEPARATOR + TRLogConst.LOG_PREFIX + TRLogConst.FILE_UNDER_BAR
                    + sNum + TRLogConst.FILE_UNDER_BAR
                    + TRLogConst.LOG_ROTATE_NUM + TRLogConst.LOG_FILE_EXT;

        } else {
            // Cmn_BasePathにSUPERVISORが含まれている場合（含まれてなければbasePathには値が入らないので
            // 万一の場合も考慮）
            logFilePath = basePath + TRLogConst.SUPER_LOG_FILE_DIR
                    + TRLogConst.PATH_SEPARATOR + TRLogConst.LOG_PREFIX
                    + TRLogConst.FILE_UNDER_BAR + TRLogConst.LOG_ROTATE_NUM
                    + TRLogConst.LOG_FILE_EXT;
        }
        return logFilePath;
    }

    /**
     * 本メソッドのコール元：ユーティリティのメソッド、及びコンストラクタ <br>
     * <br>
     * 引数のパスに対し、任意の階層数だけ上に移動した相対位置を返す。<br>
     * 
     * @param path
     * @return 相対位置
     */
    private static String getMoveUpPath(String path, int mlevel) {

        // upperpath
        String curdir = path;

        try {

            // Each pass replaces the path with its parent; File ignores a trailing separator, so
            // /x/y/dkc200h1/ climbs to /x/y and then to /x.
            for (int i = 0; i < mlevel; i++) {
                File currentDirectory = new File(curdir);
                curdir = currentDirectory.getParent();

                // Climbing past the root stops the walk with an empty result.
                if (curdir == null) {
                    // 上の階層が存在しない場合
                    curdir = TRLogConst.SJ_EMPTY;
                    break;
                }
            }

        } catch (Exception ex) {
            // 例外発生時は空文字をセットする。

            curdir = TRLogConst.SJ_EMPTY;
        }

        // The empty result gets no separator, so a caller that appends a directory to it ends up
        // with a relative path.
        if (!TRLogConst.SJ_EMPTY.equals(curdir)) {
            // 相対位置(絶対パス)が取得できた場合

            // 区切り文字を付与
            curdir = TRPathUty.appendSeparator(curdir);
        }

        return curdir; // {SN_BasePathまたはCmn_BasePath}/・・・/の形にして戻す。
    }

    /**
     * セパレータ付与 引数のパスに区切り文字がついているかをチェックする。<br>
     * 最後が区切り文字ではない場合は、付与して戻す。<br>
     * nullの場合は、区切り文字をセットして戻す。<br>
     * 
     * @param path
     * @return 相対位置
     */
    private static String appendSeparator(String path) {

        // A null or empty path becomes the bare separator, the file-system root on systems using
        // /.
        if (path == null || TRLogConst.SJ_EMPTY.equals(path)) {

            path = TRLogConst.PATH_SEPARATOR;

        } else if (!path.endsWith(TRLogConst.PATH_SEPARATOR)) {
            // 最後区切り文字無い場合

            path = path + TRLogConst.PATH_SEPARATOR;
        }
        return path;
    }

    /**
     * 引数のディレクトリが存在するかチェックし、 無い場合は作成する。
     * 
     * @param dir
     */
    public static void checkDirExist(File dir) {

        // mkdirs also creates missing parent directories; its result is not checked here.
        if (!dir.exists()) {
            // ディレクトリが存在しない場合

            // ディレクトリを作成する。
            dir.mkdirs();
        }
    }

}
