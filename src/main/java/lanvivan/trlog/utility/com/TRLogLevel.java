package lanvivan.trlog.utility.com;

/**
 * ログ出力レベル
 */
public enum TRLogLevel {
    /** ERROR */
    ERROR,
    /** WARN */
    WARN,
    /** INFO */
    INFO,
    /** 不明・パラメータ不正 */
    ILLEGAL,
}
