/*
 * Static string helpers for random fixed-length strings, escaping of the five XML special
 * characters, and the reverse of that escaping built on a literal replace-all.
 */
package qmyx.stats;

import java.util.Random;

public class StringUtils 
{
	private static final char[] QUOT = "&quot;".toCharArray();
	private static final char[] APOS = "&apos;".toCharArray();
	private static final char[] AMP = "&amp;".toCharArray();
	private static final char[] LT = "&lt;".toCharArray();
	private static final char[] GT = "&gt;".toCharArray(); 
	private static Random random =new Random();
	/**
	 * Holds 72 characters in which each digit appears twice, so a digit is twice as likely as any
	 * one letter.
	 */
	private static char[] ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	//返回一个定长的随机字符串(只包含大小写字母、数字) 
    public static String randomString(int length) 
    {  
        // Returns null, not an empty string, for a zero or negative length.
        if(length<1){  
            return null;  
        } 
        char[] randomBuffer = new char[length];
        for(int i=0; i<randomBuffer.length; i++)
        { 
        	randomBuffer[i] = ALPHABET[random.nextInt(ALPHABET.length)];  
        }  
        
        return new String(randomBuffer);  
    }
    
    public static String escapeXml(String input)
    {
    	if (null == input)
    	    return null;
    	
    	char[] inputChar = input.toCharArray();
    	int inputLength = inputChar.length;
		int copyStart = 0;
		// A capacity of 1.3 times the input leaves room for some entity expansion before the
		// builder grows.
		StringBuilder out = new StringBuilder((int) (inputLength * 1.3));
    	int i;
    	for (i = 0; i < inputLength; i++)
    	{
    	    char c = inputChar[i];
    	
    	    // All five escaped characters sort at or below '>', so anything above it is passed
    	    // over with one comparison and copied later in bulk from copyStart.
    	    if (c > '>')
    	    {
    	    }
    	    else if (c == '<')
    	    {
    	        // Text between the last replaced character and this one is flushed before the
    	        // entity, and copyStart then moves past the replaced character.
    	        if (i > copyStart)
                    out.append(inputChar, copyStart, i - copyStart);
                copyStart = i + 1;
                out.append(LT);
    	    }
            else if (c == '>')
            {
            	if (i > copyStart)
            	    out.append(inputChar, copyStart, i - copyStart);
                copyStart = i + 1;
                out.append(GT);
            }
            else if (c == '&')
            {
            	if (i > copyStart)
                    out.append(inputChar, copyStart, i - copyStart);
            	// An '&' followed by '#', three digits and ';', with at least one more character
            	// after them, is not turned into &amp;.
            	if (!(((i + 5) < inputLength) && (inputChar[i + 1] == '#')
            	    && Character.isDigit(inputChar[i + 2]) && Character.isDigit(inputChar[i + 3])
            	    && Character.isDigit(inputChar[i + 4]) && (inputChar[i + 5] == ';')))
                {
                    copyStart = i + 1;
                    out.append(AMP);
                }
            }
            else if (c == '"')
            {
            	if (i > copyStart)
                    out.append(inputChar, copyStart, i - copyStart);
                copyStart = i + 1;
                out.append(QUOT);
            }
            else if (c == '\'')
            {
            	if (i > copyStart)
                    out.append(inputChar, copyStart, i - copyStart);
                copyStart = i + 1;
                out.append(APOS);
            }
    	}
    	// copyStart still 0 means nothing advanced it, so the original string object is returned.
    	if (copyStart == 0)
    	    return input;
        // Flushes the unescaped tail after the last replacement.
        if (i > copyStart)
            out.append(inputChar, copyStart, i - copyStart);
        
        return out.toString();
    }
    
    /**
     * Replaces every non-overlapping occurrence from left to right without regex; for example
     * ("a-b-c", "-", "+") finds index 1 and builds "a+", index 3 gives "a+b+", then the remaining
     * "c" ends it at "a+b+c".
     */
    public static final String replaceAll(String string, String oldString, String newString)
    {
       if (string == null)    return null;
       int i = string.indexOf(oldString, 0);
       // With no match, the same string object is returned.
       if (i < 0) return string;
       char string2[] = string.toCharArray();
       char newString2[] = newString.toCharArray();
       int oLength = oldString.length();

       StringBuilder buf = new StringBuilder(string2.length);
       buf.append(string2, 0, i).append(newString2);
       i += oLength;

       int j = i;
       i = string.indexOf(oldString, i);
       // Later matches are searched from j, which lies past the first match, so they are above 0
       // whenever oldString is non-empty; an empty oldString therefore inserts newString only at
       // the start.
       while (i > 0)
       {
          buf.append(string2, j, i - j).append(newString2);
          j = i + oLength;
          i = string.indexOf(oldString, j);
       }

       buf.append(string2, j, string2.length - j);
       return buf.toString();
    }
    
    public static final String unescapeXml(String input)
    {
    	String escapedString = input;
    	escapedString = StringUtils.replaceAll(escapedString, "&lt;", "<");
    	escapedString = StringUtils.replaceAll(escapedString, "&gt;", ">");
    	escapedString = StringUtils.replaceAll(escapedString, "&quot;", "\"");
    	escapedString = StringUtils.replaceAll(escapedString, "&apos;", "\'");
    	// &amp; goes last so "&amp;lt;" becomes "&lt;" and not "<".
    	escapedString = StringUtils.replaceAll(escapedString, "&amp;", "&");
    	return escapedString;
    }
    
	public static String bytesToString(byte[] b)
	{
		return String.valueOf(ParamProvider.encode(b));
	}
}
