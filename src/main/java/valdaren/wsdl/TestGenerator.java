/*
 * Parses command-line flags into a WSDL file name, side, verbose switch, output directory and
 * implementation class, then passes them to Generator.generate. Parsing and generation sit in
 * separate try blocks: a parsing error prints usage and ends the process with status -4, while a
 * generation error only prints the stack trace and lets main return.
 */
package valdaren.wsdl;

	public class TestGenerator 
	{
		private static void printUsage()
		{
			System.err.println("Error before generation.");
			System.err.println("Incorrect use of parameters.");
			System.err.println("Usage TestGenerator");
			System.err.println("-n WSDLfileName");
			System.err.println("-s side");
			System.err.println("   \t-s c for client side generation only");
			System.err.println("   \t-s s for server side generation only");
			System.err.println("-v verbose");
			System.err.println("-d directory for generated files");
			System.err.println("-c implClass parameter");
			System.err.println("-h help");
		}
		
		public static void main(String[] args) 
		{
			Generator generator = new Generator();
			
			String fileName = "";
			boolean generate = true;
			// Stays a when -s is absent or its value is neither s nor c.
			String side = "a";
			boolean verbose = false;
			String outputDir =  "generatedFiles";	
			String implClass = "implClass";
	
			try {
		        
		        int i = 0;
		        while(i<args.length){
		            // Any token other than the six flags ends the run with status -4; flag values
		            // never reach this test because each such flag skips two tokens.
		            if (false == args[i].equals("-h") && false == args[i].equals("-n") && false == args[i].equals("-s") && 
		            		false == args[i].equals("-v") && false == args[i].equals("-d") && false == args[i].equals("-c"))
		            {
		            	printUsage();
		                System.exit(-4);
		                
		            }
		            if (args[i].equals("-h")){    	    	
		            	printUsage();			            
			            i++;
			            continue;
		            }
		            if (args[i].equals("-n")){    	    	
		            	// A value flag given last makes args[i+1] throw
		            	// ArrayIndexOutOfBoundsException, which the catch below turns into usage
		            	// and exit -4. Example: -n x.wsdl -s c sets fileName to x.wsdl and side to
		            	// c while i moves 0, 2, 4.
		            	fileName = args[i+1];
			            i += 2;
			            continue;
		            }
		            if (args[i].equals("-s")){
		            	if(args[i+1].equals("s"))
		            		side = "s";
		            	if(args[i+1].equals("c"))
		            		side = "c";    	    	
		            	i += 2;
		            	continue;
		            }
		            if (args[i].equals("-v")){    	    	
		                verbose = true;
		                i++;
		                continue;
		            }
		            if (args[i].equals("-d")){    	    	
		            	outputDir = args[i+1];
		            	i += 2;
		            	continue;
		            }
		            if (args[i].equals("-c")){    	    	
		            	implClass = args[i+1];
		            	i += 2;
		            }
		        }
		    }catch (Exception e){
		    	printUsage();
		        System.exit(-4);
		    }
	        
		    try{
		        // With only -h, fileName is still empty, so usage prints and then this message
		        // prints with no generation.
		        if(fileName.equals(""))
		        {
		        	generate = false;
		        	System.err.println("-n fileName parameter is compulsory");
		        }
		        if(generate){
		        	generator.generate(fileName, side, verbose, outputDir, implClass, "application");	        
		        }	
	        }catch(Exception e){
	        	System.err.println("Error during the generation process.");	
	        	e.printStackTrace();		            
	        }
		}
	}
