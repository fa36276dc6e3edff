/*
 * Sends JSON posts and downloads files over plain HTTP, building a new Apache HttpClient for every
 * call. A download streams the response into a file on external storage and reports progress to
 * the listener after each chunk. Every failure becomes one error callback plus a false return, so
 * callers check the boolean instead of catching exceptions.
 */
package com.cmcc.util;

import android.content.Context;
import android.os.Environment;

import com.cmcc.auto.updateapp.AppDownLoadStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

public class HttpUtil {

	/**
	 * 服务器与下载地址都是http，只注册http
	 */
	private static HttpClient createClient() {
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	}

	/**
	 * 以UTF-8的JSON正文POST到url，返回服务器的响应
	 */
	public static HttpResponse httpPostWithJSON(String url, String json) throws IOException {
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
		// The response comes back unread, and consuming and closing its entity is left to the
		// caller.
		return createClient().execute(httpPost);
	}

	/**
	 * 下载文件到 外部存储 + SetUtil.APP_PATH + fileName，边下载边回调进度；
	 * 整个文件下载完成返回true，出错时回调错误码并返回false
	 */
	public static boolean downloadApkWithListner(Context context, String url, String fileName,
			AppDownLoadStateListener listener) {
		// This is checked before any network traffic, so a missing card reports its own error code
		// rather than the network one.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			listener.listenAppDownLoadErro(AppDownLoadStateListener.CODE_CHECKSDCARD_DOWNLOAD);
			return false;
		}
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + SetUtil.APP_PATH);
		dir.mkdirs();
		try {
			HttpResponse response = createClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				listener.listenAppDownLoadErro(AppDownLoadStateListener.CODE_ERRO_DOWNLOAD);
				return false;
			}
			HttpEntity entity = response.getEntity();
			// getContentLength is -1 when the server sends no length, and both the percentage and
			// the final check below handle that value.
			int totalSize = (int) entity.getContentLength();
			int currentSize = 0;
			InputStream in = entity.getContent();
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					currentSize += len;
					// Long arithmetic keeps currentSize * 100 from overflowing: 3,000,000 of
					// 6,000,000 bytes gives 50. With an unknown length the percentage stays 0
					// throughout.
					listener.listenAppDownLoadState(totalSize, currentSize,
							totalSize > 0 ? (int) (currentSize * 100L / totalSize) : 0);
				}
			} finally {
				out.close();
				in.close();
			}
			// A stream that ends early, for example 4096 of 10000 bytes, is reported as an error,
			// and the partial file is left on disk. With an unknown length (-1), any amount counts
			// as complete.
			if (totalSize >= 0 && currentSize != totalSize) {
				listener.listenAppDownLoadErro(AppDownLoadStateListener.CODE_ERRO_DOWNLOAD);
				return false;
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			listener.listenAppDownLoadErro(AppDownLoadStateListener.CODE_NETERRO_DOWNLOAD);
			return false;
		}
	}
}
