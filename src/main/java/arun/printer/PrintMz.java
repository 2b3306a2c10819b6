/*
 * Builds a text command buffer for a label printer: each put method appends CRLF-terminated rows
 * made of the font prefix, an x, a y and the text, moving a shared vertical cursor down by fixed
 * steps. The buffer and the cursor are static, so every instance writes to the same state, and
 * constructing an instance resets both. Both footers end the buffer with PRINT, and
 * getSettingPrinter sizes its preamble from the cursor at the moment it is called, so it only
 * covers rows already added. The two static converters map Thai characters to single-byte code
 * values, one per character as a Byte and one over a whole string.
 */
package arun.printer;

import android.content.Context;
import android.util.Log;

public class PrintMz {

    /**
     * Public and static, so all instances and any outside code share one buffer; it stays null
     * until the first constructor call, and appending to a null String with += yields text that
     * starts with "null", so an instance must be created before any put method.
     */
    public static String printBuffer;
    /**
     * Placed in front of every row; the two numbers after the font name are fixed here and are
     * identical for all rows, while each row supplies its own x and y after them.
     */
    public static String FONT_THAI = "ST ANGSANA.FNT 14 12";
    /**
     * Running y position of the last row written; each put step adds its increment before placing
     * text, so the first putText after a reset lands at y 50, while the first header line lands at
     * y 0.
     */
    public static int yAxis = 0;
    public static int ySignAxis=0;

    /**
     * Resets only the cursor and the buffer; ySignAxis and FONT_THAI are left as they were.
     */
    public PrintMz(){
        yAxis=0;
        printBuffer = "";
    }

    public void putText(int x, String Text) {

        String strPrint;
        if( Text.equalsIgnoreCase("@SignPrint")){
            // Records the cursor before advancing, so getySignAxis reports where the signature
            // area begins, not where it ends.
            ySignAxis = yAxis;
            // Reserves 100 units instead of the usual 50; for example, from yAxis 400 the sign
            // position is 400 and the next row goes to 550.
            yAxis = yAxis + 100;
            // Only the marker line is emitted, with no font, x or y, and the x argument is ignored
            // on this branch.
            strPrint = "@@SignPrint\r\n";
        }else{
            // Advance first, then place: from yAxis 350, a call putText(10, "abc") emits the font
            // prefix followed by "10 400 abc".
            yAxis = yAxis + 50;
            strPrint = FONT_THAI + " " + x + " " + yAxis + " " +  Text + "\r\n";
        }
        printBuffer += strPrint;
    }

    /**
     * Builds the preamble from the current cursor, so call it after all rows are added; rows
     * appended later would fall below the height it reports.
     */
    public String getSettingPrinter(int Width, int Contrast, int Tone, int Speed){
        // The height is yAxis plus 100 units of margin; for example, Width 576 with yAxis 850
        // gives "! 0 200 576 950 1".
        String strPrint = "! 0 200 " + Width + " " + (yAxis +100) + " 1\r\n"+
                "COUNTRY CP874\r\n" +
                "SETSP 5\r\n";
        // The returned string ends with "@@" and no line break.
        strPrint += "@@";

        return strPrint;
    }


    public void putLogo(int x, int y){
    }

    /**
     * Writes a fixed eight-line heading at x 0 whatever x is passed, then leaves the cursor on the
     * last heading line.
     */
    public void putHeader(int x){
        // Adding zero puts the first heading line at the current cursor rather than 50 below it;
        // starting from 0, the lines land at 0, 50, 100 and so on up to 350.
        yAxis = yAxis + 0;
        String strPrint =
                FONT_THAI + " 0 "+
                        + yAxis + " " +
                        "สำนักงานตัวอย่าง"
                        +"\r\n";

        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "
                        +yAxis + " "
                        +"อาคารตัวอย่าง ชั้น 1"
                        +"\r\n";

        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "
                        + yAxis + " "
                        + "เลขที่ 1 ถนนตัวอย่าง"
                        + "\r\n";

        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "
                        + yAxis + " "
                        + "แขวงตัวอย่าง เขตตัวอย่าง"
                        + "\r\n";

        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "
                        + yAxis + " "
                        + "จังหวัดตัวอย่าง  00000"
                        + "\r\n";

        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "
                        + yAxis + " "
                        + "โทรศัพท์ 0-0000-0000"
                        + "\r\n";

        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "
                        + yAxis + " "
                        + "-----------------------------" + "\r\n";

        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "
                        + yAxis + " "
                        + "  ::::  หลักฐานรับรองความเสียหายทรัพย์สิน  ::::  "
                        + "\r\n";


        // The heading is built locally and appended in one step, so the buffer changes only after
        // all eight lines are ready.
        printBuffer += strPrint;
    }

    /**
     * Writes nine fixed note lines at x 0, each 50 below the previous, so the cursor ends 450
     * units further down; from yAxis 400 the last line sits at 850.
     */
    public void putFooter(int x){

        yAxis = yAxis + 50;
        String strPrint =
                FONT_THAI + " 0 "+yAxis+ " หมายเหตุ :     " +"\r\n";
        yAxis = yAxis + 50;
        strPrint += FONT_THAI + " 0 "+yAxis+ " 1.เอกสารนี้ ใช้เป็นเอกสารในการติดต่อได้   " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ "   ภายใน 60 วัน เท่านั้น     " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ " 2.หลักฐานนี้ไม่ใช่ใบสั่งซ่อม เมื่อรับหลักฐานนี้ต้องติดต่อ     " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ "   มาที่บริษัทฯเพื่อประเมินค่าเสียหาย     " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ "   และตกลงราคาก่อนซ่อม     " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ " 3.หากซ่อมรถไปก่อนตกลงราคาให้ถือว่าท่านยินดีรับราคา    " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ "   ที่บริษัทฯ พิจารณาให้ตามที่เห็นสมควร     " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ " -----------------------------" + "\r\n";

        // PRINT is appended after the rule line, so any row added after this call ends up past
        // PRINT in the buffer.
        strPrint += "PRINT\r\n";

        printBuffer += strPrint;
    }
    /**
     * Same nine note lines as the other footer, followed by one extra row for each advertisement
     * line read through the given Context, and then PRINT.
     */
    public void putFooter(int x , Context context ){

        yAxis = yAxis + 50;
        String strPrint =
                FONT_THAI + " 0 "+yAxis+ " หมายเหตุ :     " +"\r\n";
        yAxis = yAxis + 50;
        strPrint += FONT_THAI + " 0 "+yAxis+ " 1.เอกสารนี้ ใช้เป็นเอกสารในการติดต่อได้   " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ "   ภายใน 60 วัน เท่านั้น     " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ " 2.หลักฐานนี้ไม่ใช่ใบสั่งซ่อม เมื่อรับหลักฐานนี้ต้องติดต่อ     " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ "   มาที่บริษัทฯเพื่อประเมินค่าเสียหาย     " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ "   และตกลงราคาก่อนซ่อม     " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ " 3.หากซ่อมรถไปก่อนตกลงราคาให้ถือว่าท่านยินดีรับราคา    " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ "   ที่บริษัทฯ พิจารณาให้ตามที่เห็นสมควร     " +"\r\n";
        yAxis = yAxis + 50;
        strPrint +=
                FONT_THAI + " 0 "+yAxis+ " -----------------------------" + "\r\n";

        // advertisement lines are separated by '^'
        String advStr = SettingsHelper.getAdvertisementData(context);
        // Turning each '^' into a newline lets the split below treat both separators the same way;
        // for example, "Sale^Visit us" becomes two rows.
        advStr = advStr.replace("^","\n");


        // An empty advertisement string adds no rows, and the footer then matches the one-argument
        // version.
        if(!advStr.equals("")) {
            // String.split drops trailing empty pieces, but an empty piece between two separators
            // stays and still produces a blank row that moves the cursor by 50.
            String[] adver1 = advStr.split("\n");
            for (int i = 0; i < adver1.length; i++) {
                // Trimming removes spaces left around each separator, so "Sale ^ Visit" prints as
                // "Sale" and "Visit".
                advStr = adver1[i].trim();
                advStr = advStr.replace("^","");
                // Each advertisement row advances 50 like the note lines; two ad lines after the
                // rule line at 850 land at 900 and 950.
                yAxis = yAxis + 50;
                strPrint += FONT_THAI + " 0 " + yAxis + " " + advStr + " " + "\r\n";
                // Logs each trimmed line with its index under a tag starting "*PSW".
                Log.d("*PSW"+"putFooter","adver1[" + i + "] ="+advStr);
            }
        }


        // PRINT is written only after all advertisement rows, so they stay inside the printed job.
        strPrint += "PRINT\r\n";

        printBuffer += strPrint;
    }

    /**
     * Returns the shared static buffer, which includes output from every instance since the last
     * constructor call.
     */
    public String getprintBuffer(){
        return printBuffer;
    }

    /**
     * Adds a fixed 25 to the recorded position and returns it as text; a sign marker written at
     * yAxis 400 gives "425".
     */
    public String getySignAxis(){
        return String.valueOf(ySignAxis + 25);
    }

    /**
     * Returning the cursor lets a caller size or place content from the last written row.
     */
    public int getYAxis(){
        return yAxis;
    }

    /*
    * Thai character to TIS-620 code conversion
    * */

    public static Byte Bconvert(String input){
        // Looks only at the first char of input; an empty string makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        Byte result = 0;
        String ch = input;
        // Printable ASCII from 32 to 127 is returned as its own code, so 'A' gives 65.
        if(input.charAt(0) >= 32 && input.charAt(0) <= 127){
            result = (byte)input.charAt(0) ;
        } else if(ch.equals("ก")){
            // Java bytes are signed, so (byte)161 is stored as -95; a caller must mask with 0xFF
            // to get 161 back.
            result = (byte)161 ;
        } else if(ch.equals("ข")){
            result = (byte)162 ;
        } else if(ch.equals("ฃ")){
            result = (byte)163 ;
        } else if(ch.equals("ค")){
            result = (byte)164 ;
        } else if(ch.equals("ฆ")){
            result = (byte)166 ;
        } else if(ch.equals("ง")){
            result = (byte)167 ;
        } else if(ch.equals("จ")){
            result = (byte)168 ;
        } else if(ch.equals("ฉ")){
            result = (byte)169 ;
        } else if(ch.equals("ช")){
            result = (byte)170 ;
        } else if(ch.equals("ซ")){
            result = (byte)171 ;
        } else if(ch.equals("ฌ")){
            result = (byte)172 ;
        } else if(ch.equals("ญ")){
            result = (byte)173 ;
        } else if(ch.equals("ฎ")){
            result = (byte)174 ;
        } else if(ch.equals("ฏ")){
            result = (byte)175 ;
        } else if(ch.equals("ฐ")){
            result = (byte)176 ;
        } else if(ch.equals("ฑ")){
            result = (byte)177 ;
        } else if(ch.equals("ฒ")){
            result = (byte)178 ;
        } else if(ch.equals("ณ")){
            result = (byte)179 ;
        } else if(ch.equals("ด")){
            result = (byte)180 ;
        } else if(ch.equals("ต")){
            result = (byte)181 ;
        } else if(ch.equals("ถ")){
            result = (byte)182 ;
        } else if(ch.equals("ท")){
            result = (byte)183 ;
        } else if(ch.equals("ธ")){
            result = (byte)184 ;
        } else if(ch.equals("น")){
            result = (byte)185 ;
        } else if(ch.equals("บ")){
            result = (byte)186 ;
        } else if(ch.equals("ป")){
            result = (byte)187 ;
        } else if(ch.equals("ผ")){
            result = (byte)188 ;
        } else if(ch.equals("ฝ")){
            result = (byte)189 ;
        } else if(ch.equals("พ")){
            result = (byte)190 ;
        } else if(ch.equals("ฟ")){
            result = (byte)191 ;
        } else if(ch.equals("ภ")){
            result = (byte)192 ;
        } else if(ch.equals("ม")){
            result = (byte)193 ;
        } else if(ch.equals("ย")){
            result = (byte)194 ;
        } else if(ch.equals("ร")){
            result = (byte)195 ;
        } else if(ch.equals("ฤ")){
            result = (byte)196 ;
        } else if(ch.equals("ล")){
            result = (byte)197 ;
        } else if(ch.equals("ฦ")){
            result = (byte)198 ;
        } else if(ch.equals("ว")){
            result = (byte)199 ;
        } else if(ch.equals("ศ")){
            result = (byte)200 ;
        } else if(ch.equals("ษ")){
            result = (byte)201 ;
        } else if(ch.equals("ส")){
            result = (byte)202 ;
        } else if(ch.equals("ห")){
            result = (byte)203 ;
        } else if(ch.equals("ฬ")){
            result = (byte)204 ;
        } else if(ch.equals("อ")){
            result = (byte)205 ;
        } else if(ch.equals("ฮ")){
            result = (byte)206 ;
        } else if(ch.equals("ฯ")){
            result = (byte)207 ;
        } else if(ch.equals("ะ")){
            result = (byte)208 ;
        } else if(ch.equals("ั")){
            result = (byte)209 ;
        } else if(ch.equals("า")){
            result = (byte)210 ;
        } else if(ch.equals("ำ")){
            result = (byte)211 ;
        } else if(ch.equals("ิ")){
            result = (byte)212 ;
        } else if(ch.equals("ี")){
            result = (byte)213 ;
        } else if(ch.equals("ึ")){
            result = (byte)214 ;
        } else if(ch.equals("ื")){
            result = (byte)215 ;
        } else if(ch.equals("ุ")){
            result = (byte)216 ;
        } else if(ch.equals("ู")){
            result = (byte)217 ;
        } else if(ch.equals("เ")){
            result = (byte)224 ;
        } else if(ch.equals("แ")){
            result = (byte)225 ;
        } else if(ch.equals("โ")){
            result = (byte)226 ;
        } else if(ch.equals("ใ")){
            result = (byte)227 ;
        } else if(ch.equals("ไ")){
            result = (byte)228 ;
        } else if(ch.equals("ๅ")){
            result = (byte)229 ;
        } else if(ch.equals("ๆ")){
            result = (byte)230 ;
        } else if(ch.equals("็")){
            result = (byte)231 ;
        } else if(ch.equals("่")){
            result = (byte)232 ;
        } else if(ch.equals("้")){
            result = (byte)233 ;
        } else if(ch.equals("๊")){
            result = (byte)234 ;
        } else if(ch.equals("๋")){
            result = (byte)235 ;
        } else if(ch.equals("์")){
            result = (byte)236 ;
        } else if(ch.equals("๐")){
            result = (byte)240 ;
        } else if(ch.equals("๑")){
            result = (byte)241 ;
        } else if(ch.equals("๒")){
            result = (byte)242 ;
        } else if(ch.equals("๓")){
            result = (byte)243 ;
        } else if(ch.equals("๔")){
            result = (byte)244 ;
        } else if(ch.equals("๕")){
            result = (byte)245 ;
        } else if(ch.equals("๖")){
            result = (byte)246 ;
        } else if(ch.equals("๗")){
            result = (byte)247 ;
        } else if(ch.equals("๘")){
            result = (byte)248 ;
        } else if(ch.equals("๙")){
            result = (byte)249 ;
        } else {
            // Any other char keeps only its low 8 bits, so a control char like '\n' becomes 10,
            // and any char not listed above becomes its low byte.
            result = (byte)input.charAt(0) ;
        }
        // The result is boxed into a Byte, so callers get an object and never null.
        return result ;
    }

    /**
     * Converts a whole string char by char with the same code values as Bconvert, except that it
     * has no ASCII branch and keeps unmatched chars as they are.
     */
    public static String HKPrint(String input) {
        String name = "";
        int len = input.length();
        // Each step takes one UTF-16 unit as a one-char string, so the equals checks compare
        // single characters; an empty input skips the loop and returns "".
        for (int i = 0; i < len; i++){
            String s = input.substring(i, i + 1);
            if(s.equals("ก")){
                // The replacement is a char with a numeric value of 161, so encoding the result as
                // ISO-8859-1 produces one byte per char with the values listed here.
                s = Character.toString ( (char)161);
            }else if(s.equals("ข")){
                s = Character.toString ( (char)162);
            }else if(s.equals("ฃ")){
                s = Character.toString ( (char)163);
            }else if(s.equals("ค")){
                s = Character.toString ( (char)164);
            }else if(s.equals("ฆ")){
                s = Character.toString ( (char)166);
            }else if(s.equals("ง")){
                s = Character.toString ( (char)167);
            }else if(s.equals("จ")){
                s = Character.toString ( (char)168);
            }else if(s.equals("ฉ")){
                s = Character.toString ( (char)169);
            }else if(s.equals("ช")){
                s = Character.toString ( (char)170);
            }else if(s.equals("ซ")){
                s = Character.toString ( (char)171);
            }else if(s.equals("ฌ")){
                s = Character.toString ( (char)172);
            }else if(s.equals("ญ")){
                s = Character.toString ( (char)173);
            }else if(s.equals("ฎ")){
                s = Character.toString ( (char)174);
            }else if(s.equals("ฏ")){
                s = Character.toString ( (char)175);
            }else if(s.equals("ฐ")){
                s = Character.toString ( (char)176);
            }else if(s.equals("ฑ")){
                s = Character.toString ( (char)177);
            }else if(s.equals("ฒ")){
                s = Character.toString ( (char)178);
            }else if(s.equals("ณ")){
                s = Character.toString ( (char)179);
            }else if(s.equals("ด")){
                s = Character.toString ( (char)180);
            }else if(s.equals("ต")){
                s = Character.toString ( (char)181);
            }else if(s.equals("ถ")){
                s = Character.toString ( (char)182);
            }else if(s.equals("ท")){
                s = Character.toString ( (char)183);
            }else if(s.equals("ธ")){
                s = Character.toString ( (char)184);
            }else if(s.equals("น")){
                s = Character.toString ( (char)185);
            }else if(s.equals("บ")){
                s = Character.toString ( (char)186);
            }else if(s.equals("ป")){
                s = Character.toString ( (char)187);
            }else if(s.equals("ผ")){
                s = Character.toString ( (char)188);
            }else if(s.equals("ฝ")){
                s = Character.toString ( (char)189);
            }else if(s.equals("พ")){
                s = Character.toString ( (char)190);
            }else if(s.equals("ฟ")){
                s = Character.toString ( (char)191);
            }else if(s.equals("ภ")){
                s = Character.toString ( (char)192);
            }else if(s.equals("ม")){
                s = Character.toString ( (char)193);
            }else if(s.equals("ย")){
                s = Character.toString ( (char)194);
            }else if(s.equals("ร")){
                s = Character.toString ( (char)195);
            }else if(s.equals("ฤ")){
                s = Character.toString ( (char)196);
            }else if(s.equals("ล")){
                s = Character.toString ( (char)197);
            }else if(s.equals("ฦ")){
                s = Character.toString ( (char)198);
            }else if(s.equals("ว")){
                s = Character.toString ( (char)199);
            }else if(s.equals("ศ")){
                s = Character.toString ( (char)200);
            }else if(s.equals("ษ")){
                s = Character.toString ( (char)201);
            }else if(s.equals("ส")){
                s = Character.toString ( (char)202);
            }else if(s.equals("ห")){
                s = Character.toString ( (char)203);
            }else if(s.equals("ฬ")){
                s = Character.toString ( (char)204);
            }else if(s.equals("อ")){
                s = Character.toString ( (char)205);
            }else if(s.equals("ฮ")){
                s = Character.toString ( (char)206);
            }else if(s.equals("ฯ")){
                s = Character.toString ( (char)207);
            }else if(s.equals("ะ")){
                s = Character.toString ( (char)208);
            }else if(s.equals("ั")){
                s = Character.toString ( (char)209);
            }else if(s.equals("า")){
                s = Character.toString ( (char)210);
            }else if(s.equals("ำ")){
                s = Character.toString ( (char)211);
            }else if(s.equals("ิ")){
                s = Character.toString ( (char)212);
            }else if(s.equals("ี")){
                s = Character.toString ( (char)213);
            }else if(s.equals("ึ")){
                s = Character.toString ( (char)214);
            }else if(s.equals("ื")){
                s = Character.toString ( (char)215);
            }else if(s.equals("ุ")){
                s = Character.toString ( (char)216);
            }else if(s.equals("ู")){
                s = Character.toString ( (char)217);
            }else if(s.equals("เ")){
                s = Character.toString ( (char)224);
            }else if(s.equals("แ")){
                s = Character.toString ( (char)225);
            }else if(s.equals("โ")){
                s = Character.toString ( (char)226);
            }else if(s.equals("ใ")){
                s = Character.toString ( (char)227);
            }else if(s.equals("ไ")){
                s = Character.toString ( (char)228);
            }else if(s.equals("ๅ")){
                s = Character.toString ( (char)229);
            }else if(s.equals("ๆ")){
                s = Character.toString ( (char)230);
            }else if(s.equals("็")){
                s = Character.toString ( (char)231);
            }else if(s.equals("่")){
                s = Character.toString ( (char)232);
            }else if(s.equals("้")){
                s = Character.toString ( (char)233);
            }else if(s.equals("๊")){
                s = Character.toString ( (char)234);
            }else if(s.equals("๋")){
                s = Character.toString ( (char)235);
            }else if(s.equals("์")){
                s = Character.toString ( (char)236);
            }else if(s.equals("๐")){
                s = Character.toString ( (char)240);
            }else if(s.equals("๑")){
                s = Character.toString ( (char)241);
            }else if(s.equals("๒")){
                s = Character.toString ( (char)242);
            }else if(s.equals("๓")){
                s = Character.toString ( (char)243);
            }else if(s.equals("๔")){
                s = Character.toString ( (char)244);
            }else if(s.equals("๕")){
                s = Character.toString ( (char)245);
            }else if(s.equals("๖")){
                s = Character.toString ( (char)246);
            }else if(s.equals("๗")){
                s = Character.toString ( (char)247);
            }else if(s.equals("๘")){
                s = Character.toString ( (char)248);
            }else if(s.equals("๙")){
                s = Character.toString ( (char)249);
            }
            // Chars that match no branch, such as ASCII letters, digits and spaces, are appended
            // unchanged, so "ก1" becomes the char 161 followed by '1'.
            name +=  s;
        }
        // Building with += in a loop makes a new String on each step, so the cost grows with the
        // square of the input length.
        return name;
    }
}
