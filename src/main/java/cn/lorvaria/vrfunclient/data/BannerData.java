/*
 * Plain holder for one banner entry: the article id, title and image address that the banner pager
 * shows and passes on to the detail page.
 */
package cn.lorvaria.vrfunclient.data;

/**
 * 首页轮播图条目
 */
public class BannerData {

	private String aid;// 文章id
	private String title;// 标题
	private String litpic;// 图片地址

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

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}
}
