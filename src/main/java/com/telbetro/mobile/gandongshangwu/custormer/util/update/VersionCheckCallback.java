/*
 * Handles the response to the version check that UpdateManager.checkUpdate sends. It clears
 * updating, closes the progress dialog, reads url, versionCode and forceUpgrade from the JSON body
 * into the manager, and then chooses between a prompt, an install offer and a silent download.
 * Dialogs go through owner.handler as message codes, while downloads start directly through
 * startDownload.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update;

import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;
import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;
import com.telbetro.mobile.common.http.HttpResponseCallback;

import org.json.JSONObject;

/**
 * 检测最新版本信息回调
 */
final class VersionCheckCallback implements HttpResponseCallback {
	final UpdateManager owner;

	VersionCheckCallback(UpdateManager updateManager) {
	    owner = updateManager;
	}

	@Override
	public final void onResponse(int statusCode, String sessionId, byte data[]) {
		owner.updating = false;
		try {
			try {
				if (owner.progressDialog != null) {
				    owner.progressDialog.dismiss();
				}
			} catch (Exception ex1) {
			}

			if (data != null) {
				try {
					// "url" and "versionCode" are required: if either is missing the parse throws
					// and the handler gets code 28. forceUpgrade defaults to 0.
					JSONObject jsonobject = new JSONObject(StringUtils.extractJson(data));
					owner.downloadUrl = jsonobject.getString("url");
					owner.latestVersionCode = jsonobject.getInt("versionCode");
					owner.forceUpgrade = jsonobject.optInt("forceUpgrade", 0);
					String packageName = owner.context.getPackageName();
					int localVersionCode = owner.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
					if (owner.latestVersionCode > localVersionCode) {
						int downloadedVersionCode = owner.getDownloadedVersionCode();
						// If an earlier downloaded APK already has the latest version, no download
						// runs and code 23 offers to install it.
						if (downloadedVersionCode == owner.latestVersionCode) {
							owner.handler.sendEmptyMessage(23);
						} else {
						    owner.deleteDownloadFiles();
							// 0 prompts only; 1 downloads silently on Wi-Fi and otherwise prompts
							// as 0 does; 2 prompts when shouldPrompt is set and otherwise
							// downloads silently.
							switch (owner.forceUpgrade) {

							case 0:
								if (owner.shouldPrompt) {
									owner.handler.sendEmptyMessage(22);
								}
								owner.tempFileName = owner.latestVersionCode + ".bin";
								break;

							case 1:
								if (AppUtils.isWifiConnected(owner.context)) {
									owner.startDownload(false);
									break;
								}else{
								    if (owner.shouldPrompt) {
	                                    owner.handler.sendEmptyMessage(22);
	                                }
	                                owner.tempFileName = owner.latestVersionCode + ".bin";
	                                break;
								}
								
							case 2:
							    owner.tempFileName = owner.latestVersionCode + ".bin";
								if (owner.shouldPrompt) {
                                    owner.handler.sendEmptyMessage(22);
                                }else{
                                    owner.startDownload(false);
                                }
                                break;
                            default:
                                break;
							}
						}
					} else {
					    owner.handler.sendEmptyMessage(26);
					}
				} catch (Exception ex) {
				    owner.handler.sendEmptyMessage(28);
				    ex.printStackTrace();
				}
			} else {
			    // No body: the status is stored so the handler can pick the toast text.
			    owner.httpStatus = statusCode;
			    owner.handler.sendEmptyMessage(1);
			    
			}
		} catch (Exception ex) {
		    owner.handler.sendEmptyMessage(28);
		}
	}
}
