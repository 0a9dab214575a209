package com.lantano.adsmobusi;

/**
 * One ad as the offers server describes it: its format (IMA, INT or COD), size, image and the
 * URL a click opens.
 */
public class AdInfo {

	private String format;
	private String width;
	private String height;
	private String image;
	private String clickFinal;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getClickFinal() {
		return clickFinal;
	}

	public void setClickFinal(String clickFinal) {
		this.clickFinal = clickFinal;
	}
}
