/*
 * Checks for 11 digits beginning with 1, then 3 through 9.
 */
package com.fenvetro.commonmodule.util;

public class PhoneNumberCheck {
    public static boolean isPhoneNumber(String mobiles) {
        String telRegex = "[1][3456789]\\d{9}";
        // "[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3、4、5、6、7、8、9，"\\d{9}"代表后面是可以是0～9的数字，有9位。

        if (mobiles != null && mobiles.trim().length() >= 11) {
            // matches tests the untrimmed string, so surrounding spaces make it fail.
            return mobiles.matches(telRegex);
        } else {
            return false;
        }
    }
}
