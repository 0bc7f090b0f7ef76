/*
 * Turns an XML update description from a stream into an Update that holds a software block and a
 * data-package block. parse walks the pull-parser events. An "android" start tag creates the
 * object, and each recognized tag after it fills one field. Tag names match case-insensitively,
 * and version codes convert through StringUtils.toInt with 0 as the fallback. The result is null
 * when no android tag was seen. The stream is closed on both success and failure.
 */
package cn.lorvaria.vrfunclient.data;

import android.util.Xml;

import cn.lorvaria.vrfunclient.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 版本更新
 * 
 */
public class Update implements Serializable {
	/**
	 * The encoding handed to the parser's setInput.
	 */
	public final static String UTF8 = "UTF-8";
	public final static String NODE_ROOT = "dotaartifact";

	// 软件部分
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;

	private String downmakerUrl;
	
	// 数据包部分
	private int dbVersionCode;
	private String dbVersionName;
	private String dbDownloadUrl;
	private String dbUpdateLog;
	
	public static Update parse(InputStream is) throws IOException {
		// Stays null until an "android" start tag is seen, and that null is what the caller gets
		// if the tag never appears.
		Update update = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, UTF8);
			int evtType = parser.getEventType();
			while (evtType != XmlPullParser.END_DOCUMENT) {
				// The tag name is only used inside the START_TAG case, where the parser has a name
				// to return.
				String tag = parser.getName();
				switch (evtType) {
				case XmlPullParser.START_TAG:
					// A second "android" tag replaces the object and drops any fields filled from
					// the first one.
					if (tag.equalsIgnoreCase("android")) {
						update = new Update();
					}else if (update != null) {
						if (tag.equalsIgnoreCase("versionCode")) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the next() below moves past that element. For example,
							// <versionCode>12</versionCode> gives 12.
							update.setVersionCode(StringUtils.toInt(parser.nextText(), 0));
						} else if (tag.equalsIgnoreCase("versionName")) {
							update.setVersionName(parser.nextText());
						} else if (tag.equalsIgnoreCase("downloadUrl")) {
							update.setDownloadUrl(parser.nextText());
						}else if (tag.equalsIgnoreCase("updateLog")) {
							update.setUpdateLog(parser.nextText());
						}else if (tag.equalsIgnoreCase("dbversionCode")) {
							update.setDbVersionCode(StringUtils.toInt(parser.nextText(), 0));
						}else if (tag.equalsIgnoreCase("dbversionName")) {
							update.setDbVersionName(parser.nextText());
						}else if (tag.equalsIgnoreCase("dbdownloadUrl")) {
							update.setDbDownloadUrl(parser.nextText());
						}else if (tag.equalsIgnoreCase("dbupdateLog")) {
							update.setDbUpdateLog(parser.nextText());
						}
                    }
					break;
				}
				evtType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			// The caller's stream is closed here in every case, so it cannot be reused after parse
			// returns.
			if (is != null) {
				is.close();
			}
		}
		return update;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
	
	public String getDownmakerUrl() {
		return downmakerUrl;
	}

	public void setDownmakerUrl(String downmakerUrl) {
		this.downmakerUrl = downmakerUrl;
	}

	public int getDbVersionCode() {
		return dbVersionCode;
	}

	public void setDbVersionCode(int dbVersionCode) {
		this.dbVersionCode = dbVersionCode;
	}

	public String getDbVersionName() {
		return dbVersionName;
	}

	public void setDbVersionName(String dbVersionName) {
		this.dbVersionName = dbVersionName;
	}

	public String getDbDownloadUrl() {
		return dbDownloadUrl;
	}

	public void setDbDownloadUrl(String dbDownloadUrl) {
		this.dbDownloadUrl = dbDownloadUrl;
	}

	public String getDbUpdateLog() {
		return dbUpdateLog;
	}

	public void setDbUpdateLog(String dbUpdateLog) {
		this.dbUpdateLog = dbUpdateLog;
	}

}
