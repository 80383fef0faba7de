package finder;

import org.apache.tools.ant.DirectoryScanner;

/**
 * Finds the files below a folder that match the given patterns: Ant's DirectoryScanner.
 */
public class FileFinder extends DirectoryScanner {
}
