/*
 * Holds one article as strings and is shared by the list adapters, the detail page and the
 * favourites table. It is Serializable, so instances can be passed whole, for example in a Bundle.
 */
package cn.lorvaria.vrfunclient.data;

import java.io.Serializable;

/**
 * 新闻攻略条目
 */
public class NewsRaiders implements Serializable {

	/**
	 * Declared explicitly so the serialized form's version does not depend on a compiler-computed
	 * default.
	 */
	private static final long serialVersionUID = 1L;
	private String aid;// 文章id
	private String title;// 标题
	private String shortTitle;// 短标题
	private String litpic;// 缩略图
	private String pubdate;// 发布时间（秒）

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
}
