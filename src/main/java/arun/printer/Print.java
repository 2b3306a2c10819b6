/*
 * Builds a text command stream for a printer, one line at a time. Each put method appends lines
 * that name a font, two size values, an x position and a running y position, followed by the text,
 * and moves the shared vertical cursor yAxis. The buffer, the cursor and the sign positions are
 * static, so every instance shares them, and the constructor resets only the buffer and yAxis.
 * getSettingPrinter's height depends on the final yAxis, so call it after all content has been
 * added. HKPrint and Bconvert are standalone converters that map Thai characters to the fixed
 * numeric values in their tables.
 */
package arun.printer;

public class Print {

	/**
	 * Accumulates every command line, each ending in CRLF. Being static, it is null until a
	 * constructor runs, and Java string concatenation would then start the buffer with the text
	 * null.
	 */
	public static String printBuffer;

	/**
	 * Written at the start of every text line. It is public, static and not final, so changing it
	 * affects all lines appended afterwards.
	 */
	public static String FONT_THAI = "ST ANGSANA.FNT";

	/**
	 * Running y coordinate. Most methods add a step first and then write at the new value, so each
	 * line's y is the position after its step.
	 */
	public static int yAxis = 0;

	public static int ySignAxis = 0;

	public static int ySignAxis2 = 0;

	public static int ySignAxis3 = 0;

	/**
	 * First and second size values on the lines written by putText, the name-sign methods and the
	 * footers. They are kept as strings because they are concatenated straight into each line.
	 */
	public static String conSize1 = "14";

	public static String conSize2 = "14";

	/**
	 * Size values for the first two lines of putHeader.
	 */
	public static String conSizeHead1 = "14";

	public static String conSizeHead2 = "14";

	/**
	 * Size values for the third line of putHeader.
	 */
	public static String conSizeHead11 = "16";

	public static String conSizeHead22 = "16";

	/**
	 * Line step used by putText and putHeader. A sign marker reserves twice this, 78.
	 */
	public static int conHeight = 39;

	/**
	 * Larger step taken before putHeader's third line.
	 */
	public static int conHeight1 = 55;

	/**
	 * Static fields are assigned through this, so creating any instance clears the shared buffer
	 * and cursor that all other instances use.
	 */
	public Print() {
		this.yAxis = 0;
		this.printBuffer = "";
	}

	/**
	 * Always steps 50 and writes with fixed sizes 14 and 12. The x passed in is used as given, and
	 * long text is not wrapped, unlike putText.
	 */
	public void putText1(int x, String Text) {
		this.yAxis = this.yAxis + 50;
		String str = "";
		str = FONT_THAI + " 14 12 " + x + " " + yAxis + " " + Text + "\r\n";
		this.printBuffer = this.printBuffer + str;
	}

	/**
	 * Appends the code page and spacing lines without moving the cursor, since it adds 0. The x
	 * parameter is not used.
	 */
	public void putHeader1(int x) {
		this.yAxis = this.yAxis + 0;
		String str = "";

		str = str + "COUNTRY CP874\r\n";
		str = str + "SETSP 5\r\n";
		this.printBuffer = this.printBuffer + str;
	}

	/**
	 * Marker texts are matched case-insensitively and are checked before any length handling.
	 */
	public void putText(int x, String Text) {
		String str;
		// Records the current y for later retrieval and then reserves 2 * 39 = 78 units. The
		// marker itself is appended as a bare line with no font or position.
		if (Text.equalsIgnoreCase("@SignPrint")) {
			this.ySignAxis = this.yAxis;
			this.yAxis = this.yAxis + (this.conHeight * 2);
			str = "@SignPrint\r\n";
		} else if (Text.equalsIgnoreCase("@2SignPrint")) {
			this.ySignAxis2 = this.yAxis;
			this.yAxis = this.yAxis + (this.conHeight * 2);
			str = "@2SignPrint\r\n";
		} else if (Text.equalsIgnoreCase("@3SignPrint")) {
			this.ySignAxis3 = this.yAxis;
			this.yAxis = this.yAxis + (this.conHeight * 2);
			str = "@3SignPrint\r\n";
		} else if (Text.equalsIgnoreCase("No_@SignPrint")) {
			this.yAxis = this.yAxis + (this.conHeight * 2);
			str = "T " + FONT_THAI + " 0 " + x + " " + yAxis + " " + "\r\n";
		} else {
			// Length is counted in UTF-16 chars, so Thai vowel and tone marks count toward the
			// 40-char limit.
			if (Text.length() <= 40) {
				this.yAxis = this.yAxis + this.conHeight;

				str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
						+ " " + x + " " + yAxis + " " + Text + "\r\n";
			} else {
				// Splits only once, at char 40. For example, 95 chars give a 40-char line at y+39
				// and a 55-char line at y+78; the remainder is never split again, whatever its
				// length.
				String LText = Text.substring(0, 40);

				String RText = Text.substring(40, Text.length());

				this.yAxis = this.yAxis + this.conHeight;

				str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
						+ " " + x + " " + yAxis + " " + LText + "\r\n";

				// The first half must be appended here because str is reassigned for the second
				// half, which the shared append below adds.
				this.printBuffer = this.printBuffer + str;

				this.yAxis = this.yAxis + this.conHeight;

				str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
						+ " " + x + " " + yAxis + " " + RText + "\r\n";
			}
		}

		this.printBuffer = this.printBuffer + str;
	}

	/**
	 * The returned header is not added to the buffer; the caller places it. The height field is
	 * yAxis + 100, so with yAxis 900 and Width 576 the first line is "! 0 200 576 1000 1".
	 * Contrast, Tone and Speed are not used.
	 */
	public String getSettingPrinter(int Width, int Contrast, int Tone,
			int Speed) {
		String str = "! 0 " + "200 " + Width + " " + (this.yAxis + 100) + " "
				+ "1";
		str = str + "\r\nCOUNTRY CP874\r\n";
		str = str + "SETSP 5\r\n";
		return str;
	}

	/**
	 * Sets yAxis to the absolute value y + 130 instead of adding to it. Calling this after other
	 * content therefore moves the cursor back or forward to that point.
	 */
	public void putLogo(int x, int y) {

		String str = "";
		str = "PCX " + x + " " + y + " !<mtiLogo.PCX\r\n";
		this.yAxis = y + 130;
		this.printBuffer = this.printBuffer + str;
	}

	/**
	 * Writes three fixed lines: the first at the current y, then one 39 lower, then one 55 lower.
	 * Starting from 130 after putLogo(…, 0), the lines sit at 130, 169 and 224, and the cursor is
	 * left at 224.
	 */
	public void putHeader(int x) {

		this.yAxis = this.yAxis + 0;

		String str = "";
		str = FONT_THAI + " " + conSizeHead1 + " " + conSizeHead2 + " " + x
				+ " " + yAxis
				+ "       ตัวอย่างสากล\r\n";

		this.yAxis = this.yAxis + this.conHeight;
		str = str + FONT_THAI + " " + conSizeHead1 + " " + conSizeHead2 + " "
				+ x + " " + yAxis
				+ "         Example International Group\r\n";

		this.yAxis = this.yAxis + this.conHeight1;
		str = str + FONT_THAI + " " + conSizeHead11 + " " + conSizeHead22 + " "
				+ x + " " + yAxis + "              :::Call Center 0000:::\r\n";

		this.printBuffer = this.printBuffer + str;

	}

	/**
	 * printtype "0" and "1" each give two title lines. Any other value gives the four-line variant
	 * with a two-line note in size 14. Each line steps 50 before it is written. printtype must not
	 * be null, because equalsIgnoreCase is called on it.
	 */
	public void putHeader_Insure(int x, String printtype) {
		String str = "";
		if (printtype.equalsIgnoreCase("0")) {
			this.yAxis = this.yAxis + 50;
			str = str
					+ FONT_THAI
					+ " 17 17 "
					+ x
					+ " "
					+ yAxis
					+ "        ::::  ใบแจ้งความเสียหาย"
					+ "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI
					+ " 17 17 "
					+ x
					+ " "
					+ yAxis
					+ "            :::::  รถประกัน"
					+ "  ::::  \r\n";
		} else if (printtype.equalsIgnoreCase("1")) {
			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "        ::::  บันทึกการรับเงิน" + "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str
					+ FONT_THAI
					+ " 17 17 "
					+ x
					+ " "
					+ yAxis
					+ "            :::::  รถประกัน"
					+ "  ::::  \r\n";
		} else {
			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "               :::: ใบติดต่อ" + "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "            :::::  รถประกัน" + "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str
					+ FONT_THAI
					+ " 14 14 "
					+ x
					+ " "
					+ yAxis
					+ "    (เพื่อความสะดวกในการติดต่อของท่านซึ่งไม่ถือว่า  "
					+ "\r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 14 14 " + x + " " + yAxis
					+ "     เป็นหลักฐานรับผิดชอบ)" + "\r\n";
		}
		this.printBuffer = this.printBuffer + str;
	}

	/**
	 * Same layout rules as putHeader_Insure, with a different second title line in each branch.
	 */
	public void putHeader_ThirdParty(int x, String printtype) {
		String str = "";
		if (printtype.equalsIgnoreCase("0")) {
			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "        ::::  ใบแจ้งความเสียหาย" + "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "             ::::  รถคู่กรณี" + "  ::::  \r\n";

		} else if (printtype.equalsIgnoreCase("1")) {

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "        ::::  บันทึกการรับเงิน" + "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "            ::::  รถคู่กรณี" + "  ::::  \r\n";
		} else {
			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "               :::: ใบติดต่อ" + "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "            :::::  รถคู่กรณี" + "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str
					+ FONT_THAI
					+ " 14 14 "
					+ x
					+ " "
					+ yAxis
					+ "    (เพื่อความสะดวกในการติดต่อของท่านซึ่งไม่ถือว่า  "
					+ "\r\n";

			this.yAxis = this.yAxis + 50;
			str = str
					+ FONT_THAI
					+ " 14 14 "
					+ x
					+ " "
					+ yAxis
					+ "     เป็นหลักฐานรับผิดชอบ)"
					+ "\r\n";
		}
		this.printBuffer = this.printBuffer + str;
	}

	/**
	 * Has only the "0" case and a fallback, so "1" also gets the four-line variant. printtype must
	 * not be null.
	 */
	public void putHeader_Injury(int x, String printtype) {
		String str = "";
		if (printtype.equalsIgnoreCase("0")) {
			this.yAxis = this.yAxis + 50;
			str = str
					+ FONT_THAI
					+ " 17 17 "
					+ x
					+ " "
					+ yAxis
					+ "        ::::  ใบแจ้งความเสียหาย"
					+ "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI
					+ " 17 17 "
					+ x
					+ " "
					+ yAxis
					+ "           ::::  (กรณีบาดเจ็บ)"
					+ "  ::::  \r\n";
		} else {
			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "               :::: ใบติดต่อ" + "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "            ::::  (กรณีบาดเจ็บ)" + "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str
					+ FONT_THAI
					+ " 14 14 "
					+ x
					+ " "
					+ yAxis
					+ "    (เพื่อความสะดวกในการติดต่อของท่านซึ่งไม่ถือว่า  "
					+ "\r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 14 14 " + x + " " + yAxis
					+ "     เป็นหลักฐานรับผิดชอบ)" + "\r\n";
		}

		this.printBuffer = this.printBuffer + str;
	}

	public void putHeader_Asset(int x, String printtype) {
		String str = "";
		if (printtype.equalsIgnoreCase("0")) {
			this.yAxis = this.yAxis + 50;
			str = str
					+ FONT_THAI
					+ " 17 17 "
					+ x
					+ " "
					+ yAxis
					+ "        ::::  ใบแจ้งความเสียหาย"
					+ "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI
					+ " 17 17 "
					+ x
					+ " "
					+ yAxis
					+ "           ::::  (กรณีทรัพย์สิน)"
					+ "  ::::  \r\n";
		} else {
			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "               :::: ใบติดต่อ" + "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 17 17 " + x + " " + yAxis
					+ "           ::::  (กรณีทรัพย์สิน)" + "  ::::  \r\n";

			this.yAxis = this.yAxis + 50;

			str = str
					+ FONT_THAI
					+ " 14 14 "
					+ x
					+ " "
					+ yAxis
					+ "  (เพื่อความสะดวกในการติดต่อของท่านซึ่งไม่ถือว่า  "
					+ "\r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " 14 14 " + x + " " + yAxis
					+ "     เป็นหลักฐานรับผิดชอบ)" + "\r\n";
		}
		this.printBuffer = this.printBuffer + str;
	}

	/**
	 * Ignores the x passed in and uses 180 minus half the name length. A 20-char name gives x 170.
	 * The 250 step leaves blank space above the parenthesised name.
	 */
	public void putText_nameSign(int x, String sing_name) {
		int width = 180;
		int strLength = sing_name.length() / 2;
		x = width - strLength;
		this.yAxis = this.yAxis + 250;
		String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
				+ " " + x + " " + yAxis + " " + "(" + sing_name + ")" + " \r\n";
		this.printBuffer = this.printBuffer + str;
	}

	public void putText_nameSign_Asset(int x, String sing_name,
			String PRINTTYPE) {
		int width = 180;
		int strLength = sing_name.length() / 2;
		int xx = width - strLength;
		if (PRINTTYPE.equalsIgnoreCase("0")) {
			this.yAxis = this.yAxis + 250;
			String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
					+ " " + xx + " " + yAxis + " " + "(" + sing_name + ")" + " \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " " + this.conSize1 + " " + this.conSize2
					+ " " + x + " " + yAxis
					+ "                 ผู้รับหลักฐาน \r\n";

			this.printBuffer = this.printBuffer + str;
		} else {
			this.yAxis = this.yAxis + 250;
			String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
					+ " " + xx + " " + yAxis + " " + "(" + sing_name + ")" + " \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " " + this.conSize1 + " " + this.conSize2
					+ " " + x + " " + yAxis
					+ "                 ผู้เสียหาย  \r\n";

			this.printBuffer = this.printBuffer + str;
		}
	}

	/**
	 * Same layout as putText_nameSign_Asset. Only the role label for values other than "0"
	 * differs.
	 */
	public void putText_nameSign_Injury(int x, String sing_name,
			String PRINTTYPE) {
		int width = 180;
		int strLength = sing_name.length() / 2;
		int xx = width - strLength;
		if (PRINTTYPE.equalsIgnoreCase("0")) {
			this.yAxis = this.yAxis + 250;
			String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
					+ " " + xx + " " + yAxis + " " + "(" + sing_name + ")" + " \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " " + this.conSize1 + " " + this.conSize2
					+ " " + x + " " + yAxis
					+ "                 ผู้รับหลักฐาน \r\n";

			this.printBuffer = this.printBuffer + str;
		} else {
			this.yAxis = this.yAxis + 250;
			String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
					+ " " + xx + " " + yAxis + " " + "(" + sing_name + ")" + " \r\n";

			this.yAxis = this.yAxis + 50;
			str = str + FONT_THAI + " " + this.conSize1 + " " + this.conSize2
					+ " " + x + " " + yAxis
					+ "                 ผู้บาดเจ็บ  \r\n";

			this.printBuffer = this.printBuffer + str;
		}
	}

	/**
	 * Produces exactly the same output and cursor movement as putText_nameSign.
	 */
	public void putText_nameSign1(int x, String sing_name) {
		int width = 180;
		int strLength = sing_name.length() / 2;
		x = width - strLength;
		this.yAxis = this.yAxis + 250;
		String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
				+ " " + x + " " + yAxis + " " + "(" + sing_name + ")" + " \r\n";
		this.printBuffer = this.printBuffer + str;
	}

	/**
	 * Name at the computed centre x after a 250 step, then a fixed role line at the caller's x 50
	 * lower, for a total advance of 300.
	 */
	public void putText_nameSign_third1(int x, String sing_name) {
		int width = 180;
		int strLength = sing_name.length() / 2;
		int xx = width - strLength;
		this.yAxis = this.yAxis + 250;
		String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
				+ " " + xx + " " + yAxis + " " + "(" + sing_name + ")" + " \r\n";

		this.yAxis = this.yAxis + 50;
		str = str + FONT_THAI + " " + this.conSize1 + " " + this.conSize2 + " "
				+ x + " " + yAxis + "                    ผู้ขับรถประกัน  \r\n";

		this.printBuffer = this.printBuffer + str;
	}

	/**
	 * Same two-line pattern as putText_nameSign_third1, with a different fixed role label.
	 */
	public void putText_nameSign_third2(int x, String sing_name) {
		int width = 180;
		int strLength = sing_name.length() / 2;
		int xx = width - strLength;
		this.yAxis = this.yAxis + 250;

		String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
				+ " " + xx + " " + yAxis + " " + "(" + sing_name + ")" + " \r\n";

		this.yAxis = this.yAxis + 50;
		str = str + FONT_THAI + " " + this.conSize1 + " " + this.conSize2 + " "
				+ x + " " + yAxis + "                 ผู้จ่ายเงิน" + " \r\n";

		this.printBuffer = this.printBuffer + str;
	}

	/**
	 * Same two-line pattern as putText_nameSign_third1, with another fixed role label.
	 */
	public void putText_nameSign_third3(int x, String sing_name) {
		int width = 180;
		int strLength = sing_name.length() / 2;
		int xx = width - strLength;
		this.yAxis = this.yAxis + 250;

		String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
				+ " " + xx + " " + yAxis + " " + "(" + sing_name + ")" + " \r\n";

		this.yAxis = this.yAxis + 50;
		str = str + FONT_THAI + " " + this.conSize1 + " " + this.conSize2 + " "
				+ x + " " + yAxis + "                 ผู้รับเงิน  \r\n";

		this.printBuffer = this.printBuffer + str;
	}

	/**
	 * Appends only the PRINT line and leaves the cursor unchanged. x is not used.
	 */
	public void putFooter(int x) {
		this.printBuffer = this.printBuffer + "PRINT\r\n";
	}

	public void putFooter_Insure(int x, String claim_user_zone_name,
			String claim_user_name, String tel) {

		this.yAxis = this.yAxis + 50;
		String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
				+ " " + x + " " + yAxis + " " + "ผู้ปฏิบัติงาน : " + claim_user_name
				+ " \r\n";

		this.yAxis = this.yAxis + 50;
		str = str + FONT_THAI + " " + this.conSize1 + " " + this.conSize2 + " "
				+ x + " " + yAxis + " " + "โทรศัพท์ : " + tel + "\r\n";

		this.printBuffer = this.printBuffer + str + "PRINT\r\n";
	}

	/**
	 * Same first two lines as putFooter_Insure, plus two note lines, each 50 lower. This advances
	 * yAxis by 200 in total before PRINT is appended.
	 */
	public void putFooter_ThirdParty(int x, String claim_user_zone_name,
			String claim_user_name, String tel) {

		this.yAxis = this.yAxis + 50;
		String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
				+ " " + x + " " + yAxis + " " + "ผู้ปฏิบัติงาน : " + claim_user_name
				+ " \r\n";

		this.yAxis = this.yAxis + 50;
		str = str + FONT_THAI + " " + this.conSize1 + " " + this.conSize2 + " "
				+ x + " " + yAxis + " " + "โทรศัพท์ : " + tel + "\r\n";

		this.yAxis = this.yAxis + 50;
		str = str
				+ FONT_THAI
				+ " "
				+ this.conSize1
				+ " "
				+ this.conSize2
				+ " "
				+ x
				+ " "
				+ yAxis
				+ "**หมายเหตุ  : หากท่านมีประกันประเภท 1  "
				+ "\r\n";

		this.yAxis = this.yAxis + 50;
		str = str
				+ FONT_THAI
				+ " "
				+ this.conSize1
				+ " "
				+ this.conSize2
				+ " "
				+ x
				+ " "
				+ yAxis
				+ "โปรดติดต่อบริษัทประกันของท่านก่อนจัดซ่อม"
				+ " "
				+ "\r\n";

		this.printBuffer = this.printBuffer + str + "PRINT\r\n";
	}

	/**
	 * Same output and cursor movement as putFooter_Insure. The zone name parameter is not used.
	 */
	public void putFooter_Injury(int x, String claim_user_zone_name,
			String claim_user_name, String tel) {
		this.yAxis = this.yAxis + 50;
		String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
				+ " " + x + " " + yAxis + " " + "ผู้ปฏิบัติงาน : " + claim_user_name
				+ " \r\n";

		this.yAxis = this.yAxis + 50;
		str = str + FONT_THAI + " " + this.conSize1 + " " + this.conSize2 + " "
				+ x + " " + yAxis + " " + "โทรศัพท์ : " + tel + "\r\n";

		this.printBuffer = this.printBuffer + str + "PRINT\r\n";
	}

	/**
	 * Same output and cursor movement as putFooter_Insure and putFooter_Injury.
	 */
	public void putFooter_Asset(int x, String claim_user_zone_name,
			String claim_user_name, String tel) {
		this.yAxis = this.yAxis + 50;
		String str = FONT_THAI + " " + this.conSize1 + " " + this.conSize2
				+ " " + x + " " + yAxis + " " + "ผู้ปฏิบัติงาน : " + claim_user_name
				+ " \r\n";

		this.yAxis = this.yAxis + 50;
		str = str + FONT_THAI + " " + this.conSize1 + " " + this.conSize2 + " "
				+ x + " " + yAxis + " " + "โทรศัพท์ : " + tel + "\r\n";
		this.printBuffer = this.printBuffer + str + "PRINT\r\n";
	}

	/**
	 * Returns the shared static buffer, so it reflects appends made through any instance.
	 */
	public String getprintBuffer() {
		return this.printBuffer;
	}

	/**
	 * Adds 25 to the recorded y and returns it as a string. A recorded 400 gives "425", and a
	 * field never set gives "25".
	 */
	public String getySignAxis() {
		return String.valueOf(this.ySignAxis + 25);
	}

	public String getySignAxis2() {
		return String.valueOf(this.ySignAxis2 + 25);
	}

	public String getySignAxis3() {
		return String.valueOf(this.ySignAxis3 + 25);
	}

	/**
	 * After getSettingPrinter, this is the value that determined the header's height.
	 */
	public int getYAxis() {
		return this.yAxis;
	}

	// Maps the first character of a string to its TIS-620 byte value.
	public static Byte Bconvert(String Y) {
		// Throws on an empty string, because charAt(0) is read before any comparison.
		String w;
		Byte k;

		w = Y;

		// This start value is overwritten in every branch below.
		k = 0;

		// The range test looks at the first char only, so "AB" gives 65. The Thai branches compare
		// the whole string, so a Thai char followed by more text matches none of them and falls to
		// the final branch.
		if (w.charAt(0) >= 32 && w.charAt(0) <= 127) {
			k = (byte) w.charAt(0);
		} else if (w.equals("ก")) {
			// Casting values above 127 to byte yields negative Java bytes, so 161 is returned as
			// -95. The table value is kept only as the low 8 bits.
			k = (byte) 161; // A1
		} else if (w.equals("ข")) {
			k = (byte) 162; // A2
		} else if (w.equals("ฃ")) {
			k = (byte) 163; // A3
		} else if (w.equals("ค")) {
			k = (byte) 164; // A4
		} else if (w.equals("ฆ")) {
			k = (byte) 166; // A6
		} else if (w.equals("ง")) {
			k = (byte) 167; // A7
		} else if (w.equals("จ")) {
			k = (byte) 168; // A8
		} else if (w.equals("ฉ")) {
			k = (byte) 169; // A9
		} else if (w.equals("ช")) {
			k = (byte) 170; // AA
		} else if (w.equals("ซ")) {
			k = (byte) 171; // AB
		} else if (w.equals("ฌ")) {
			k = (byte) 172; // AC
		} else if (w.equals("ญ")) {
			k = (byte) 173; // AD
		} else if (w.equals("ฎ")) {
			k = (byte) 174; // AE
		} else if (w.equals("ฏ")) {
			k = (byte) 175; // AF
		} else if (w.equals("ฐ")) {
			k = (byte) 176; // B0
		} else if (w.equals("ฑ")) {
			k = (byte) 177; // B1
		} else if (w.equals("ฒ")) {
			k = (byte) 178; // B2
		} else if (w.equals("ณ")) {
			k = (byte) 179; // B3
		} else if (w.equals("ด")) {
			k = (byte) 180; // B4
		} else if (w.equals("ต")) {
			k = (byte) 181; // B5
		} else if (w.equals("ถ")) {
			k = (byte) 182; // B6
		} else if (w.equals("ท")) {
			k = (byte) 183; // B7
		} else if (w.equals("ธ")) {
			k = (byte) 184; // B8
		} else if (w.equals("น")) {
			k = (byte) 185; // B9
		} else if (w.equals("บ")) {
			k = (byte) 186; // BA
		} else if (w.equals("ป")) {
			k = (byte) 187; // BB
		} else if (w.equals("ผ")) {
			k = (byte) 188; // BC
		} else if (w.equals("ฝ")) {
			k = (byte) 189; // BD
		} else if (w.equals("พ")) {
			k = (byte) 190; // BE
		} else if (w.equals("ฟ")) {
			k = (byte) 191; // BF
		} else if (w.equals("ภ")) {
			k = (byte) 192; // C0
		} else if (w.equals("ม")) {
			k = (byte) 193; // C1
		} else if (w.equals("ย")) {
			k = (byte) 194; // C2
		} else if (w.equals("ร")) {
			k = (byte) 195; // C3
		} else if (w.equals("ฤ")) {
			k = (byte) 196; // C4
		} else if (w.equals("ล")) {
			k = (byte) 197; // C5
		} else if (w.equals("ฦ")) {
			k = (byte) 198; // C6
		} else if (w.equals("ว")) {
			k = (byte) 199; // C7
		} else if (w.equals("ศ")) {
			k = (byte) 200; // C8
		} else if (w.equals("ษ")) {
			k = (byte) 201; // C9
		} else if (w.equals("ส")) {
			k = (byte) 202; // CA
		} else if (w.equals("ห")) {
			k = (byte) 203; // CB
		} else if (w.equals("ฬ")) {
			k = (byte) 204; // CC
		} else if (w.equals("อ")) {
			k = (byte) 205; // CD
		} else if (w.equals("ฮ")) {
			k = (byte) 206; // CE
		} else if (w.equals("ฯ")) {
			k = (byte) 207; // CF

		} else if (w.equals("ะ")) {
			k = (byte) 208; // D0
		} else if (w.equals("ั")) {
			k = (byte) 209; // D1
		} else if (w.equals("า")) {
			k = (byte) 210; // D2
		} else if (w.equals("ำ")) {
			k = (byte) 211; // D3
		} else if (w.equals("ิ")) {
			k = (byte) 212; // D4
		} else if (w.equals("ี")) {
			k = (byte) 213; // D5
		} else if (w.equals("ึ")) {
			k = (byte) 214; // D6
		} else if (w.equals("ื")) {
			k = (byte) 215; // D7
		} else if (w.equals("ุ")) {
			k = (byte) 216; // D8
		} else if (w.equals("ู")) {
			k = (byte) 217; // D9
		} else if (w.equals("เ")) {
			k = (byte) 224; // E0
		} else if (w.equals("แ")) {
			k = (byte) 225; // E1
		} else if (w.equals("โ")) {
			k = (byte) 226; // E2
		} else if (w.equals("ใ")) {
			k = (byte) 227; // E3
		} else if (w.equals("ไ")) {
			k = (byte) 228; // E4
		} else if (w.equals("ๅ")) {
			k = (byte) 229; // E5
		} else if (w.equals("ๆ")) {
			k = (byte) 230; // E6
		} else if (w.equals("็")) {
			k = (byte) 231; // E7
		} else if (w.equals("่")) {
			k = (byte) 232; // E8
		} else if (w.equals("้")) {
			k = (byte) 233; // E9
		} else if (w.equals("๊")) {
			k = (byte) 234; // EA
		} else if (w.equals("๋")) {
			k = (byte) 235; // EB
		} else if (w.equals("์")) {
			k = (byte) 236; // EC

		} else if (w.equals("๐")) {
			k = (byte) 240; // F0
		} else if (w.equals("๑")) {
			k = (byte) 241; // F1
		} else if (w.equals("๒")) {
			k = (byte) 242; // F2
		} else if (w.equals("๓")) {
			k = (byte) 243; // F3
		} else if (w.equals("๔")) {
			k = (byte) 244; // F4
		} else if (w.equals("๕")) {
			k = (byte) 245; // F5
		} else if (w.equals("๖")) {
			k = (byte) 246; // F6
		} else if (w.equals("๗")) {
			k = (byte) 247; // F7
		} else if (w.equals("๘")) {
			k = (byte) 248; // F8
		} else if (w.equals("๙")) {
			k = (byte) 249; // F9
		} else {
			// Reached for single chars missing from the table, for control chars and for longer
			// strings that start with a non-ASCII char. The cast keeps only the low 8 bits of the
			// char.
			k = (byte) w.charAt(0);
		}
		return (k);
	}

	// Replaces Thai characters with the chars of their TIS-620 code points.
	public static String HKPrint(String Y) {
		String w;
		String u;
		String m = "";

		// Walks the input one UTF-16 char at a time, so the output has the same length as the
		// input. An empty input returns "", and a null input throws.
		for (int i = 0; i < Y.length(); i++) {
			w = Y.substring(i, i + 1);
			// The table gives the same value for each character as Bconvert's table, but stores it
			// as a char in the range 161 to 249 rather than as a signed byte.
			if (w.equals("ก")) {
				u = Character.toString((char) 161);
			} else if (w.equals("ข")) {
				u = Character.toString((char) 162);
			} else if (w.equals("ฃ")) {
				u = Character.toString((char) 163);
			} else if (w.equals("ค")) {
				u = Character.toString((char) 164);
			} else if (w.equals("ฆ")) {
				u = Character.toString((char) 166);
			} else if (w.equals("ง")) {
				u = Character.toString((char) 167);
			} else if (w.equals("จ")) {
				u = Character.toString((char) 168);
			} else if (w.equals("ฉ")) {
				u = Character.toString((char) 169);
			} else if (w.equals("ช")) {
				u = Character.toString((char) 170);
			} else if (w.equals("ซ")) {
				u = Character.toString((char) 171);
			} else if (w.equals("ฌ")) {
				u = Character.toString((char) 172);
			} else if (w.equals("ญ")) {
				u = Character.toString((char) 173);
			} else if (w.equals("ฎ")) {
				u = Character.toString((char) 174);
			} else if (w.equals("ฏ")) {
				u = Character.toString((char) 175);
			} else if (w.equals("ฐ")) {
				u = Character.toString((char) 176);
			} else if (w.equals("ฑ")) {
				u = Character.toString((char) 177);
			} else if (w.equals("ฒ")) {
				u = Character.toString((char) 178);
			} else if (w.equals("ณ")) {
				u = Character.toString((char) 179);
			} else if (w.equals("ด")) {
				u = Character.toString((char) 180);
			} else if (w.equals("ต")) {
				u = Character.toString((char) 181);
			} else if (w.equals("ถ")) {
				u = Character.toString((char) 182);
			} else if (w.equals("ท")) {
				u = Character.toString((char) 183);
			} else if (w.equals("ธ")) {
				u = Character.toString((char) 184);
			} else if (w.equals("น")) {
				u = Character.toString((char) 185);
			} else if (w.equals("บ")) {
				u = Character.toString((char) 186);
			} else if (w.equals("ป")) {
				u = Character.toString((char) 187);
			} else if (w.equals("ผ")) {
				u = Character.toString((char) 188);
			} else if (w.equals("ฝ")) {
				u = Character.toString((char) 189);
			} else if (w.equals("พ")) {
				u = Character.toString((char) 190);
			} else if (w.equals("ฟ")) {
				u = Character.toString((char) 191);
			} else if (w.equals("ภ")) {
				u = Character.toString((char) 192);
			} else if (w.equals("ม")) {
				u = Character.toString((char) 193);
			} else if (w.equals("ย")) {
				u = Character.toString((char) 194);
			} else if (w.equals("ร")) {
				u = Character.toString((char) 195);
			} else if (w.equals("ฤ")) {
				u = Character.toString((char) 196);
			} else if (w.equals("ล")) {
				u = Character.toString((char) 197);
			} else if (w.equals("ฦ")) {
				u = Character.toString((char) 198);
			} else if (w.equals("ว")) {
				u = Character.toString((char) 199);
			} else if (w.equals("ศ")) {
				u = Character.toString((char) 200);
			} else if (w.equals("ษ")) {
				u = Character.toString((char) 201);
			} else if (w.equals("ส")) {
				u = Character.toString((char) 202);
			} else if (w.equals("ห")) {
				u = Character.toString((char) 203);
			} else if (w.equals("ฬ")) {
				u = Character.toString((char) 204);
			} else if (w.equals("อ")) {
				u = Character.toString((char) 205);
			} else if (w.equals("ฮ")) {
				u = Character.toString((char) 206);
			} else if (w.equals("ฯ")) {
				u = Character.toString((char) 207);

			} else if (w.equals("ะ")) {
				u = Character.toString((char) 208);
			} else if (w.equals("ั")) {
				u = Character.toString((char) 209);
			} else if (w.equals("า")) {
				u = Character.toString((char) 210);
			} else if (w.equals("ำ")) {
				u = Character.toString((char) 211);
			} else if (w.equals("ิ")) {
				u = Character.toString((char) 212);
			} else if (w.equals("ี")) {
				u = Character.toString((char) 213);
			} else if (w.equals("ึ")) {
				u = Character.toString((char) 214);
			} else if (w.equals("ื")) {
				u = Character.toString((char) 215);
			} else if (w.equals("ุ")) {
				u = Character.toString((char) 216);
			} else if (w.equals("ู")) {
				u = Character.toString((char) 217);
			} else if (w.equals("เ")) {
				u = Character.toString((char) 224);
			} else if (w.equals("แ")) {
				u = Character.toString((char) 225);
			} else if (w.equals("โ")) {
				u = Character.toString((char) 226);
			} else if (w.equals("ใ")) {
				u = Character.toString((char) 227);
			} else if (w.equals("ไ")) {
				u = Character.toString((char) 228);
			} else if (w.equals("ๅ")) {
				u = Character.toString((char) 229);
			} else if (w.equals("ๆ")) {
				u = Character.toString((char) 230);
			} else if (w.equals("็")) {
				u = Character.toString((char) 231);
			} else if (w.equals("่")) {
				u = Character.toString((char) 232);
			} else if (w.equals("้")) {
				u = Character.toString((char) 233);
			} else if (w.equals("๊")) {
				u = Character.toString((char) 234);
			} else if (w.equals("๋")) {
				u = Character.toString((char) 235);
			} else if (w.equals("์")) {
				u = Character.toString((char) 236);

			} else if (w.equals("๐")) {
				u = Character.toString((char) 240);
			} else if (w.equals("๑")) {
				u = Character.toString((char) 241);
			} else if (w.equals("๒")) {
				u = Character.toString((char) 242);
			} else if (w.equals("๓")) {
				u = Character.toString((char) 243);
			} else if (w.equals("๔")) {
				u = Character.toString((char) 244);
			} else if (w.equals("๕")) {
				u = Character.toString((char) 245);
			} else if (w.equals("๖")) {
				u = Character.toString((char) 246);
			} else if (w.equals("๗")) {
				u = Character.toString((char) 247);
			} else if (w.equals("๘")) {
				u = Character.toString((char) 248);
			} else if (w.equals("๙")) {
				u = Character.toString((char) 249);
			} else {
				// ASCII characters and anything missing from the table pass through unchanged.
				u = w;
			}
			// Built by repeated concatenation in input order, so character positions are preserved
			// one-for-one.
			m = m + u;
		}
		return (m);

	}

}
