/*
 * Turns a file path or an AWT image into a byte array, the file as its raw bytes and the image as
 * PNG data.
 */
package util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

public final class IO {

  public static byte[] file2byteArray(String url) {
    File fh = new File(url);
    int fl = (int) fh.length();
    byte[] bo = new byte[fl];
    try {
      FileInputStream fis = new FileInputStream(fh);
      fis.read(bo, 0, fl);
      fis.close();
    } catch (Exception e) {
    }
    // If opening or reading fails, the array keeps its zero-filled length.
    return bo;
  }
  
  
  public static byte[] image2byteArray(Image ima){
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try{
      // ARGB keeps the image's transparency in the PNG.
      BufferedImage bi = new BufferedImage(ima.getWidth(null), ima.getHeight(null), BufferedImage.TYPE_INT_ARGB);
      bi.getGraphics().drawImage(ima, 0, 0, null);
      ImageIO.write(bi, "png", baos);
      baos.close();
    }catch (Throwable e){
      
    }
    // After any failure this holds whatever was written, possibly nothing.
    return baos.toByteArray();
  }

}
