/*
 * Checks and masks user input strings with regular expressions: user names, passwords, phone
 * numbers, email addresses, 15- or 18-character ID numbers and 6-digit codes, plus helpers that
 * detect whitespace, CJK ideographs or Latin letters. Every method is static and compiles its
 * patterns on each call. isIdCard and isCode share the private Regular helper, which rejects null
 * or blank input before doing a full match.
 */
package com.velrobex.watch.common.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
   /**
    * Uses find, so any single whitespace character anywhere returns true; null input throws.
    */
   public static boolean containSpace(CharSequence input) {
       Pattern p = Pattern.compile("\\s+");//“\\s+”是多个任意空格，如果想限制两个或两个以上的空格换“+”号为“{2,}”,如果只想限制两个空格“+”号直接换成空格就行
       Matcher m = p.matcher(input);
       return  m.find();
   }
	/**
	 * 验证用户名是否合法
	 * @param userName
	 * @return
	 */
	public static boolean validateUserName(String userName){
		// Length is counted in UTF-16 chars and a null userName throws here; only a plain space is
		// rejected below, not tabs.
		if (userName.length() < 6 || userName.length() > 16) {
			return false;
		} else {
			if(userName.substring(0, 1).equals(" ")){
				System.out.println(33);
				return false;
			}else if(userName.endsWith(" ")){
				return false;
			}
			else if(userName.contains(" ")){
				return false;
			}
		}
		// The patterns must match the whole name, so one CJK ideograph or one asterisk anywhere
		// fails it.
		if (Pattern.compile("[^\\u4E00-\\u9FA5]*").matcher(userName)
				.matches() == false) {
			return false;
		}
		if (Pattern.compile("[^\\*]*").matcher(userName)
				.matches() == false) {
			return false;
		}
		// A name made only of digits with no leading zero is rejected, so "123456" fails while
		// "012345" passes.
		if (Pattern.compile("^[1-9]\\d*$").matcher(userName)
				.matches() == true) {
			return false;
		}
		return true;
	}
	/**
	 * 判断密码格式是否合格
	 * @param password
	 * @return
	 */
	public static boolean validateUserPassword(String password){
		Pattern p1 = Pattern.compile("[0-9]*");
		Pattern p2 = Pattern.compile(".*[a-zA-Z].*");
		Pattern p3 = Pattern.compile(".*[^a-zA-Z0-9].*");
		Pattern p4 = Pattern.compile("[^\\u4E00-\\u9FA5]*");
		Pattern p5 = Pattern.compile(".*[0-9].*");
		Matcher m5 = p5.matcher(password);
		Matcher m1 = p1.matcher(password);
		Matcher m2 = p2.matcher(password);
		Matcher m3 = p3.matcher(password);
		Matcher m4 = p4.matcher(password);
		int length = password.length();
		// Accepted when 6 to 16 chars are all digits, or contain two of digit, letter and
		// non-alphanumeric character with no CJK ideograph; "abc123" passes.
		if (length < 6 || length > 16) {
			return false;
		} else {
			if (m1.matches()) {
				return true;
			} else if (m5.matches() && m2.matches()&&m4.matches()) {
				return true;
			} else if (m5.matches() && m3.matches()&&m4.matches()) {
				return true;
			} else if (m2.matches() && m3.matches()&&m4.matches()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 检查密码中的非法字符：有中文返回1，有空白返回2，有*返回3，否则返回0
	 * @param pwd
	 * @return
	 */
	public static int validateUserPasswords(String pwd){
		pwd = new String(pwd.getBytes());
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]+");//判断是否有中文
		Matcher m = p.matcher(pwd);

		//验证字符是否有空格
		Pattern p1 = Pattern.compile("[\\s\u4e00-\u9fa5]");
		Matcher m1 = p1.matcher(pwd);

		//验证字符是否有*
		Pattern p2 = Pattern.compile("\\*");
		Matcher m2 = p2.matcher(pwd);

		// The order sets priority: a password with both an ideograph and a space returns 1, since
		// only the first hit is reported.
		if (m.find()) {//验证是否有中文

			return 1;
		}else if(m1.find()){//验证是否有空格

			return 2;
		}else if(m2.find()){//验证是否有 *

			return 3;
		}
		return 0;
	}
	/**
	 * 验证手机号码
	 * @param mobile
	 * @return
	 */
	public static boolean validatePhone(String mobile) {
		// Accepts exactly 11 digits, starting with 1 and then 3, 4, 5, 7 or 8, such as
		// 13812345678; null throws.
		Pattern p = Pattern.compile("^1[34578]\\d{9}$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 * 通过正则表达式来验证电话号码
	 * @param mobile
	 * @return
	 */
	public static boolean isMobile(String mobile) {
		if(mobile == null || mobile.length() == 0){
			return false;
		}
		// Allows a listed three-digit prefix plus 8 digits, 11 in all; among the 16x prefixes only
		// 166 is listed, so 16612345678 passes while 16512345678 fails.
		String regEx = "^(13[0-9]|15[012356789]|17[0135678]|18[0-9]|14[0-9]|19[0-9]|166)[0-9]{8}";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(mobile);
		return m.matches();
	}
	
	
	public static boolean validateEmail(String mail) {
		if(mail == null || mail.length() == 0){
			return false;
		}
		Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@"
				+ "((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)"
				+ "|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher m = p.matcher(mail);
		return m.matches();
	}


	 public static boolean isIdCard(String idCard) {
		 if(TextUtils.isEmpty(idCard)) {
			 return false;
		 }

		 // Length is checked on the trimmed string but the regex runs on the untrimmed one, so
		 // leading or trailing spaces still fail the match.
		 if (idCard.trim().length() != 15 && idCard.trim().length() != 18) {
			 return false;
		 }

		 // The first two digits must come from the list, followed by four digits. After that come
		 // either 12 characters (year starting 1 or 2, month and day digits, three digits, then a
		 // digit or X) for 18 in all, or 9 digits for 15.
		 return Regular(idCard, "((11|12|13|14|15|21|22|23|31|32|33|34|35|36|37|41|42|43|44|45|46|50|51|52|53|54|61|62|63|64|65)[0-9]{4})" +
				 "(([1|2][0-9]{3}[0|1][0-9][0-3][0-9][0-9]{3}[Xx0-9])|([0-9]{2}[0|1][0-9][0-3][0-9][0-9]{3}))");
	 }
	
    /**
     * 
     * 功能描述：是否为邮政编码
     *
     * @param str
     * @return
     */
	 public static boolean isCode(String str) {
	        // Needs a full match, so exactly six digits such as 100000 pass; null or blank input
	        // returns false through Regular.
	        return Regular(str, "[0-9]\\d{5}(?!\\d)");
	    }

    private static boolean Regular(String str, String strRegular) {
		if (str == null || str.trim().length() <= 0) {
			return false;
		}
		Pattern pattern = Pattern.compile(strRegular);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	public static String enCodeMobile(String inputStr){
		if(inputStr == null){

			return "";
		}
		// Masks the middle four digits of each 11-digit run: 13812345678 becomes 138****5678.
		inputStr = inputStr.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		return inputStr;
	}
	public static String enCodeEmail(String inputStr){
		if(inputStr == null){
			return "";
		}
		Pattern pattern = Pattern.compile("\\S+@\\S+\\.\\S+");
		Matcher matcher = pattern.matcher(inputStr);

		String patternStr = "";
		if (matcher.find()) {
			patternStr = matcher.group();
		}
		System.out.println("patternStr="+patternStr);
		// Position of the @ in the first email-like token; with no such token it is -1 and the
		// input comes back unchanged.
		int i = patternStr.indexOf("@");
		StringBuffer s = new StringBuffer();
		if(i==-1){
			return inputStr;
		}else if(i<=3){
			 i = i-2;
			 if(i<=0){
				return inputStr;
			 }else{
                for(int j=0;j<i;j++){
					s.append("*");
				}
                inputStr= inputStr.replaceAll("(\\S){1}\\S+(\\S{1}@\\S+)", "$1"+s.toString()+"$2");
			 }
		}else{
			i = i-3;
			if(i<=0){
				return inputStr;
			}else{
				for(int j=0;j<i;j++){
					s.append("*");
				}
				inputStr= inputStr.replaceAll("(\\S{2})\\S+(\\S{1}@\\S+)", "$1"+s.toString()+"$2");
			}
		}
		return inputStr;
	}

	//有汉子为true，否则false
	public static boolean isChineZH(String param){
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(param);
		return m.find();
	}

	//有字母为true，否则false
	public static boolean isEnglish(String param){
		Pattern p = Pattern.compile("[a-zA-Z]");
		Matcher m = p.matcher(param);
		return m.find();
	}
}
