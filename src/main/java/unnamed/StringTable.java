/*
 * Builds messages from fixed text fragments with arguments placed between them. The tables are
 * static: cinitclone fills them and clears drops them, so format needs cinitclone to have run.
 */
package unnamed;

public final class StringTable
{
	private static short[][] indexMap;
	private static String[][] fragments;
	public static String textCacheA;
	public static String textCacheB;
	public static String textCacheC;
	public static String textCacheD;
	
	static
	{
		Static.regClass(18);
		cinitclone();
	}
	
	public static final String format(int idx, String[] args)
	{
		// An index row, when present, picks and reorders the arguments; after cinitclone every row
		// is null, so args are used in the order given.
		short[] indices = indexMap[idx];
		String[] strArgs;
		
		if (indices != null)
		{
			strArgs = new String[indices.length];
			for (int i = 0; i < strArgs.length; i++)
			{
				strArgs[i] = args[indices[i]];
			}
		}
		else
		{
			strArgs = args;
		}
		String[] template = fragments[idx];
		StringBuffer sb = new StringBuffer();
		// Fragment j comes before argument j. For example, format(2, {"A", "B"}) gives "Move " +
		// "A" + " Lati " + "B" + "" = "Move A Lati B".
		for (int j = 0; j < strArgs.length; j++)
		{
			sb.append(template[j]).append(strArgs[j]);
		}
		// Fragments beyond the argument count are appended, such as the final "." for entry 0.
		// More arguments than fragments would index past the template.
		for (int k = strArgs.length; k < template.length; k++)
		{
			sb.append(template[k]);
		}
		return sb.toString();
	}
	
	public static void cinitclone()
	{
		textCacheA = null;
		textCacheB = null;
		textCacheC = null;
		textCacheD = null;
		indexMap = new short[3][];
		fragments = new String[3][];
		fragments[0] = new String[]{"", " is now ", "."};
		fragments[1] = new String[]{"", " Lati ", " Yara Ah fe Koh Add Eh Lori List Awon ore eh."};
		fragments[2] = new String[]{"Move ", " Lati ", ""};
	}
	
	public static void clears()
	{
		indexMap = null;
		fragments = null;
		textCacheA = null;
		textCacheB = null;
		textCacheC = null;
		textCacheD = null;
	}
}
