/*
 * Passes a file when its lower-cased name ends in a dot and the stored extension, so ("png","PNG")
 * accepts "Map.PNG" and is described as "PNG (*.png)".
 */
package ralnolia;

import java.io.File;
import java.util.Locale;

/**
 * File chooser filter for one extension, e.g. ("png","PNG"). Folders always pass.
 */
public class GeonetFileFilter extends javax.swing.filechooser.FileFilter {

  public String extension;
  public String description;

  public GeonetFileFilter(String extension, String description) {
    // The fixed English locale keeps lower-casing here and in accept the same whatever the default
    // locale is.
    this.extension = extension.toLowerCase(new Locale("en"));
    this.description = description;
  }

  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase(new Locale("en")).endsWith("." + extension);
  }

  public String getDescription() {
    return description + " (*." + extension + ")";
  }
}
