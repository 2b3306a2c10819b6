package arun.filemanager;

/**
 * File manager constants for inter-application communication.
 * 
 * This is a set of Intents for pick-up directories, adapted from the
 * OpenIntents file manager.
 * 
 * These constants must be used to communicate with the
 * Open Intents File Manager application and similar ones.
 * 
 * 
 */
public final class FileManagerIntents {
	
	/** Activity Action: Pick a file through the file manager, or let user
     *	specify a custom file name.
     *	Data is the current file name or file name suggestion.
     *	Returns a new file name as file URI in data.
     *
     *	Unfortunately, there is no way to specify the desired file type.
     *
     *	@see {@link #EXTRA_TITLE} {@link #EXTRA_BUTTON_TEXT}
     * 
     */
    public static final String ACTION_PICK_FILE = "org.openintents.action.PICK_FILE";

    /** Activity Action: Pick a directory through the file manager, or let
     * user specify a custom file name.
     *  Data is the current file name or file name suggestion.
     *  Returns a new file name as file URI in data.
     * 
     * @see #EXTRA_TITLE
     * @see #EXTRA_BUTTON_TEXT
     * 
     */
    public static final String ACTION_PICK_DIRECTORY = "org.openintents.action.PICK_DIRECTORY";

    /**
     * Title for Pick-activity
     * Type: String
     * 
     */
    public static final String EXTRA_TITLE = "org.openintents.extra.TITLE";

    /**
     * Text on button (overriding default, which is "Select") 
     * Type: String
     * 
     */
    public static final String EXTRA_BUTTON_TEXT = "org.openintents.extra.BUTTON_TEXT";
}
