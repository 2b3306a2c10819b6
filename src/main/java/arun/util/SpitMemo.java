/*
 * Splits a memo string into a damage section, held between "#*" and "*#", and the remaining free
 * text, turning each "<BR>" into a newline in both parts. getMessage joins the two parts, and
 * getPreInsureDamageList breaks the damage section into a list of compact item names.
 */
package arun.util;

public class SpitMemo {
	private final String OPEN_TAG = "#*";
	private final String CLOSE_TAG = "*#";
	private final String ENTER = "<BR>";
	private String message = "";
	
	public SpitMemo(String message) {
		this.message = message;
	}
	
	public String getMessageDamage() {
		String messageDamage = "";
		try {
			
			try {
				if(message.indexOf(OPEN_TAG)>=0) {
					// The damage section is the text strictly between the first open tag and the
					// first close tag; with no close tag, indexOf gives -1, substring throws, and
					// "" is returned.
					messageDamage = message.substring(message.indexOf(OPEN_TAG)+OPEN_TAG.length(), message.indexOf(CLOSE_TAG));
					messageDamage = messageDamage.replace(ENTER, "\n");
				} else {
					messageDamage = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Throwable e) {
			
		}
		return messageDamage;
	}
	
	private String getMessageMemo() {
		String messageMemo = "";
		String messageTemp = "";
		try {
			
			try {
				if(message.indexOf(OPEN_TAG)>=0) {
					// Cuts out the whole tagged block, tags included, so that replace removes it
					// and only the surrounding memo text remains.
					messageTemp = message.substring(message.indexOf(OPEN_TAG), message.indexOf(CLOSE_TAG)+CLOSE_TAG.length());
					messageMemo = message.replace(messageTemp, "");
				} else {
					messageMemo = message;
				}
				messageMemo = messageMemo.replace(ENTER, "\n");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Throwable e) {
			
		}
		return messageMemo;
	}
	
	public String getMessage() {
		String messageTemp = "";
		String messageMemo = getMessageMemo();
		String messageDamage = getMessageDamage();
		
		// Damage comes first, followed by a newline only when it is non-empty.
		if(!messageDamage.equals(""))
			messageTemp = messageDamage +"\n";
		if(!messageMemo.equals(""))
			messageTemp += messageMemo;
		
		return messageTemp;
	}
	
	public String[] getPreInsureDamageList() {
		// With damage "X: front bumper [2], door", splitting on ":" gives the items " front bumper
		// [2], door", which become "frontbumper" and "door"; with no colon the result is null.
		String[] tempArr = getMessageDamage().replace("\n", "").split(":");
		String[] ss = null;
		if(tempArr != null && tempArr.length > 1){
			String[] tempPreDamageArr = tempArr[1].split(",");
			
			ss = new String[tempPreDamageArr.length];
			for (int i = 0; i < tempPreDamageArr.length; i++) {
				String strDamage = tempPreDamageArr[i];
				// Text from '[' onward is dropped, and then every space is removed.
				int index = strDamage.indexOf('[');
				if(index >= 0){
					try {
						ss[i] = strDamage.substring(0, index).trim().replace(" ","");
					} catch (Exception e) {
						e.printStackTrace();
					}		
				} else {
					ss[i] = strDamage.trim().replace(" ","");
				}
			}			
		}
		return ss;
	}
}
