package valdaren.util;

import java.io.PrintStream;

	/**
	 * Static logger shared by the whole process. Changing the stream or level affects every
	 * caller.
	 */
	public class log 
	{
		 	static PrintStream out = System.out;
		    //used for debug purposes
		    private static int LevelDebug = 5;
		    public static int LEVEL_LOW = 0; 
		    public static int LEVEL_ONE = 1;
		    public static int LEVEL_TWO = 2;
		    public static int LEVEL_THREE = 3;
		    public static int LEVEL_FOUR = 4;
		    public static int LEVEL_HIGH = 5;
		    
		    
		    public static void changePrintStream(PrintStream p)
		    {
		        out = p;
		    }
		    
		    /**
		     * Set a level of debugging to control the prints sent to the PrintStream
		     * @param level
		     */
		    public static void setLevelDebug(int level)
		    {
		        LevelDebug = level;
		    }
		    
		    public static int getLevelDebug()
		    {
		        return LevelDebug;
		    }
		    
		    /**
		     * Print to the PrintStream if certain level
		     * @param value
		     * @param level
		     */
		    public static void debug (String value, int level)
		    {
		        // A message prints when its level is at or below LevelDebug. The default of 5
		        // prints levels 0 to 5, and setting 0 prints only LEVEL_LOW messages.
		        if (level <= LevelDebug)
		            out.println (value);
		    }
		    
	}
