package lanvivan.trlog.utility.com;

import java.io.File;

/**
 * ログ出力共通定数Interface
 */
public interface TRLogConst {
    /** ログレベル：ERROR **/
    int LOG_LEVEL_ERROR = 0;
    /** ログレベル：WARN **/
    int LOG_LEVEL_WARN = 1;
    /** ログレベル：INFO **/
    int LOG_LEVEL_INFO = 2;
    /** パラメータ不正 **/
    int LOG_LEVEL_ILLEGAL = 3;

    /** フォルダ区切り文字 **/
    String PATH_SEPARATOR = File.separator;
    /** 空文字 **/
    String SJ_EMPTY = "";

    /** ログ文字列の既定値 **/
    String DEFAULT_LOG_STR = "-";
    /** ログ文字列の出力最大長さ **/
    int LOG_STR_LENGTH_MAX = 256;

    /** 呼び出し先を切り分けるためのキーワード(DKC) **/
    String SN_BASE_STR = "DKC200";
    /** 呼び出し先を切り分けるためのキーワード(Super) **/
    String SUPERVISOR_DIR = "SUPERVISOR";

    /** ログ先ベースディレクトリ(全環境共通) **/
    String LOG_DIR = "system" + TRLogConst.PATH_SEPARATOR + "log";
    /** ログファイル名ワード(DKC/Super共通) **/
    String LOG_PREFIX = "system";

    /** 設定ファイルのサブディレクトリ **/
    String TRLOG_DIR = "TRLog";
    /** GKV共通 設定ファイルの名前 **/
    String LOGGING_PROPERTIES = "TRLog.properties";

    /** DKC用ログファイル・LOCKファイル排他制御時にプロセス名の後に付く文字列 **/
    String FILE_UNDER_BAR = "_";
    /** ログファイルの拡張子 **/
    String LOG_FILE_EXT = ".log";
    /** ログファイルのローテートにて用いられる文字列[UNIXタイプ]、java.util.logging.Logger内定数 **/
    String LOG_ROTATE_NUM = "%g";
    /** ログ排他制御ファイルの拡張子 **/
    String LOCK_FILE_EXT = ".lck";

    /** JAVAの環境名称 **/
    String JAVA_HOME = "OSS" + TRLogConst.PATH_SEPARATOR + "java"
            + TRLogConst.PATH_SEPARATOR + "bin" + TRLogConst.PATH_SEPARATOR
            + "java";

    /** Tomcat->ログ出力クラス間のディレクトリ階層(Supervisor直下) **/
    int SUPER_TO_MAPP = 2;
    /** Tomcat->ログ出力クラス間のディレクトリ階層(san直下) **/
    int DKC_TO_MAPP = 3;
    /** ログ書き込み処理->作業サイト用GKVまでの上位階層 **/
    int DKC_TO_WK = 2;

    /** JARファイル名(GKV共通) **/
    String JAR_FILE_NAME = "JSanTRLog.jar";

    /** Supervisor記載のCLASSPATH名 **/
    String SUPER_JAR = TRLOG_DIR + TRLogConst.PATH_SEPARATOR + "lib"
    + TRLogConst.PATH_SEPARATOR + JAR_FILE_NAME;
    /** Supervisor設定ファイル格納ディレクトリ名 **/
    String SUPER_CNF_FILE_DIR = TRLOG_DIR + TRLogConst.PATH_SEPARATOR + "cnf";
    /** Supervisor排他制御ファイル格納ディレクトリ名 **/
    String SUPER_LOCK_FILE_DIR = TRLOG_DIR + TRLogConst.PATH_SEPARATOR
            + "tmp";
    /** Supervisorログファイル格納ディレクトリ名 **/
    String SUPER_LOG_FILE_DIR = LOG_DIR;

    /** DKC設定ファイル格納ディレクトリ名 **/
    String DKC_CNF_FILE_DIR = "san" + TRLogConst.PATH_SEPARATOR + "SN2"
            + TRLogConst.PATH_SEPARATOR + "SN2Files" + TRLogConst.PATH_SEPARATOR
            + "data" + TRLogConst.PATH_SEPARATOR + "base"
            + TRLogConst.PATH_SEPARATOR + "setting" + TRLogConst.PATH_SEPARATOR
            + "trlog";
    /** DKC排他制御ファイル格納ディレクトリ名 **/
    String DKC_LOCK_FILE_DIR = TRLogConst.SUPERVISOR_DIR
            + TRLogConst.PATH_SEPARATOR + SUPER_LOCK_FILE_DIR;
    /** DKCログファイル格納ディレクトリ名 **/
    String DKC_LOG_FILE_DIR = TRLogConst.SUPERVISOR_DIR
            + TRLogConst.PATH_SEPARATOR + SUPER_LOG_FILE_DIR;
    /** DKC記載のCLASSPATH名 **/
    String DKC_JAR = "san" + TRLogConst.PATH_SEPARATOR + "libs"
            + TRLogConst.PATH_SEPARATOR + JAR_FILE_NAME;

    /** ログ文字列の開始文字 **/
    String LOG_START = "[";
    /** ログ文字列の終了文字 **/
    String LOG_END = "]";
    /** ログ文字列の固定出力情報：ERROR **/
    String LEVEL_ERR = "ERROR";
    /** ログ文字列の固定出力情報：WARN **/
    String LEVEL_WARN = "WARN ";
    /** ログ文字列の固定出力情報：INFO **/
    String LEVEL_INFO = "INFO ";
    /** ログ文字列の固定出力情報：パラメータ不正 **/
    String LEVEL_ILLEGAL = "Parameter Error(Log Level)";

    /** パラメータ不正文字列(アプリ名) **/
    String PE_APP = "Parameter Error(Application Name)";

    /** DKCディレクトリ名のうちシリアルNoより前の桁数 **/
    public static final int DKC_ID_NUMBERS = 6;
    /** 行数ログ出力のデフォルト世代数 **/
    public static final int COUNT_DEFAULT = 10;
    /** 行数ログ出力のデフォルトログ長さ **/
    public static final int LIMIT_DEFAULT = 1048576;

    /** パラメータ解析用文字列 デバッグモード ON **/
    String DEBUG_MODE = "TR_DebugMode";
    /** パラメータ解析用文字列 DKCの共通ベースのJava定義 **/
    String SN_BASE_PATH = "SN_BasePath";
    /** パラメータ解析用文字列 Common置き場ベースパス **/
    String CMN_BASE_PATH = "Cmn_BasePath";
}
