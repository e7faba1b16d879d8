/*
 * Downloads one file on a background thread and writes it under AppEnv.appDataDir with the name in
 * AppEnv.lastPath, reporting progress through UpgradeManager's shared static counters and handler.
 * totalBytes is set before the first progress message so that the dialog can size itself. On
 * success it calls UpgradeManager.onDownloadFinished; a protocol error or an IOException cancels
 * any showing dialog and posts a failure toast to the handler's thread.
 */
package com.belbetra.navimate.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.belbetra.navimate.appframe.AppEnv;
import com.belbetra.navimate.util.FileUtil;

class DownloadThread extends Thread {
	private final String url;

	DownloadThread(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(get);
			HttpEntity httpEntity = httpResponse.getEntity();

			InputStream is = httpEntity.getContent();
			// getContentLength returns -1 when the server sends no length; the check below sends
			// that, or 0, down the IOException path.
			UpgradeManager.totalBytes = httpEntity.getContentLength();

			if (UpgradeManager.totalBytes <= 0) {
				throw new IOException("无法获知文件大小 ");
			}

			FileOutputStream fos = null;

			if (is != null) {
				File file = new File(AppEnv.appDataDir, AppEnv.lastPath);
				// The server's file name must not lead out of the app's data folder.
				String folder = new File(AppEnv.appDataDir).getCanonicalPath() + File.separator;
				if (!file.getCanonicalPath().startsWith(folder)) {
					throw new IOException("bad file name " + AppEnv.lastPath);
				}
				FileUtil.ensureParentDirs(file.getPath());
				fos = new FileOutputStream(file);

				byte[] buf = new byte[1024];
				// The counters are reset before message 0, so the handler builds the dialog
				// showing 0 of totalBytes/1024.
				UpgradeManager.downloadedBytes = 0;
				UpgradeManager.sendProgressMessage(0);
				
				do {
					int count = is.read(buf);
					if (count == -1) {
						break;
					}

					fos.write(buf, 0, count);
					UpgradeManager.downloadedBytes += count;
					// Sends one message for each chunk of up to 1024 bytes; the handler divides
					// downloadedBytes by 1024, so the bar moves in whole kilobytes. Example: after
					// 2500 bytes it shows 2.
					UpgradeManager.sendProgressMessage(1);
				} while (true);
			}	
			fos.flush();
			
			if (fos != null) {
				fos.close();
			}

			UpgradeManager.onDownloadFinished();
		} catch (ClientProtocolException e) {
			if (UpgradeManager.progressDialog != null && UpgradeManager.progressDialog.isShowing()) {
				UpgradeManager.progressDialog.cancel();
			}

			// The toast has to run on the handler's thread, so it is posted to the handler instead
			// of being shown from this thread.
			UpgradeManager.handler.post(new ProtocolErrorToast(this));
		} catch (IOException e) {
			if (UpgradeManager.progressDialog != null && UpgradeManager.progressDialog.isShowing()) {
				UpgradeManager.progressDialog.cancel();
			}

			UpgradeManager.handler.post(new ToastTask(this));
		}
	}
}
