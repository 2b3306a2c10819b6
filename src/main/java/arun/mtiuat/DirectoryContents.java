/*
 * Groups three lists of IconifiedText items, kept separately as listDir, listFile and listSdCard.
 */
package arun.mtiuat;

import java.util.List;

class DirectoryContents {	  

	List<IconifiedText> listDir;  
	List<IconifiedText> listFile;
	List<IconifiedText> listSdCard;
	}
