/*
 * Reads a stream line by line as UTF-8 and echoes each line to the given print stream only while
 * TRLogComUty reports debug mode. Otherwise lines are read and dropped. The reader is closed when
 * the stream ends or reading fails.
 */
package lanvivan.trlog.utility.thread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import lanvivan.trlog.utility.com.TRLogComUty;

/**
 * TR入出力スレッド
 *
 * 標準・エラー出力読込スレッド
 */
public class TRStdOutStreamThread extends Thread {

	/* 変数・定数定義 */
	private BufferedReader is;
	private PrintStream os;

	// UTF-8
	private static final String ENCODE_TYPE	= "UTF-8";

	public TRStdOutStreamThread(InputStream is,PrintStream os){
		try {
			this.is = new BufferedReader(new InputStreamReader(is,ENCODE_TYPE));
		} catch (UnsupportedEncodingException ex) {
		}
		this.os = os;
	}

	@Override
	public void run(){
		try {
			while(true){
				String line = is.readLine();
				// readLine returns null at end of stream, which ends the loop.
				if (line == null){
					break;
				}
				// デバッグモード時のみ出力する
				if(TRLogComUty.debugMode()){
					os.println(line);
				}
			}
		} catch (IOException x) {
		} catch (Throwable e) {
			throw e;
		} finally {
			if(is != null){
				try {
					is.close();
				} catch (Exception ex) {
				}
			}
		}
	}

}
