package arun.mtiuat;

import android.graphics.drawable.Drawable;

/**
 * One row of the file list: a name, a line of info and an icon. Rows sort by name.
 */
public class IconifiedText implements Comparable<IconifiedText> {

	private String mText;
	private String mInfo;
	private Drawable mIcon;

	public IconifiedText(String text, String info, Drawable bullet) {
		mText = text;
		mInfo = info;
		mIcon = bullet;
	}

	public String getText() {
		return mText;
	}

	public String getInfo() {
		return mInfo;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public int compareTo(IconifiedText other) {
		// Case is ignored, so "b.jpg" sorts before "C.jpg", and names differing only in case
		// compare as equal.
		return mText.compareToIgnoreCase(other.getText());
	}
}
