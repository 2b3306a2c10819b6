package arun.filemanager;

/**
 * Constants only; the private constructor prevents instances.
 */
public final class AboutMiniIntents {

	/*
	 * mini api
	 */
	
	/**
	 * Mini API: string field for Intent.EXTRA_COMPONENT
	 * 
	 * e.g. "org.openintents.filemanager"
	 */
	public static final String EXTRA_PACKAGE_NAME = "org.openintents.extra.PACKAGE_NAME";

	/**
	 * Mini API: sending intent to show "about" dialog
	 */
	public static final String ACTION_SHOW_ABOUT_DIALOG = "org.openintents.action.SHOW_ABOUT_DIALOG";
	
	private AboutMiniIntents() {
	}
}
