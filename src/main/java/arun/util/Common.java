/*
 * Checks 13-digit people IDs. One method checks only the trimmed length, and the other two also
 * compare the last digit against a weighted mod-11 checksum of the first twelve digits.
 */
package arun.util;

public class Common {

    /**
     * Only the trimmed length is tested, so any 13 characters pass, including letters.
     */
    public boolean checkPeopleID(String PID) {
        boolean result = false;
        int idlen = PID.trim().length();
        if (idlen == 13) {
            result = true;
        }
        return result;
    }

    /**
     * verify people ID
     * @param PID people ID
     * @return true is integrity way, false is bad way
     */
    public boolean VerifyPeopleID_bg_cannot_use_manyId_isfalse(String PID) {
        int idlen = PID.trim().length();
        if (idlen != 13) return false;
        int id = 0;
        // Uses the untrimmed length, so the loop covers the first twelve characters only when the
        // string itself is 13 long. A non-digit makes parseInt throw out of this method.
        int lastIndex=PID.length()-1;
        for (int i = 0; i < lastIndex ; i++) {
            id += Integer.parseInt(PID.substring(i, i + 1))
                    * (13 - i);
        }
        // The result ranges from 1 to 11 and is compared as text with the thirteenth character.
        id = 11 - id % 11;
        return PID.substring(12, 13).equals(Integer.toString(id));
    }

    /**
     * verify people ID
     * @param peopleID people ID
     * @return verify result, true is ok, false is not right
     */
    public boolean VerifyPeopleID(String peopleID) {
        boolean result = false;
        try {
            if (peopleID.length() == 13) {
                int sumIDNoLasted = 0;
                // Weights run from 13 down to 2. For 123456789012 the sum is 352, since 1×13 +
                // 2×12 + … + 2×2 = 352.
                for (int i = 0; i < 12; i++) {
                    sumIDNoLasted += Integer.parseInt(String.valueOf(peopleID
                            .charAt(i)))
                            * (13 - i);
                }
                int mod11ID = sumIDNoLasted % 11;
                // For the example, 352 % 11 is 0 and (11 − 0) % 10 is 1, so a valid ID ends in 1.
                // The % 10 keeps the check value to one digit.
                int personID = (11 - mod11ID) % 10;
                if (peopleID.charAt(12) - '0' == personID) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
