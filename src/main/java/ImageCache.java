/*
 * Caches loaded images by name in a static table so each PNG is decoded once. clearCache empties
 * the table, and the next getImage reloads from the resource.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class ImageCache {
  private static Hashtable cache;

  static {
    Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    cache = new Hashtable();
  }

  public static Image getImage(String path)  //返回一个Image对象
  {
    try {
      Image img = (Image) cache.get(path);
      // For a missing image, loadImage returns null and Hashtable.put rejects the null with
      // NullPointerException. The catch then calls loadImage again, so a missing image is never
      // cached and each request retries the load.
      if (img == null) {//为空，则从图片文件加载图片，并加入cache
        cache.put(path, loadImage(path));
        img = (Image) cache.get(path);
      }
      return img;
    }
    catch (Exception ex) {
      return loadImage(path);
    }

  }

  private static Image loadImage(String path)
  {
    Image img = null;

    try {
      img = Image.createImage("/" + path + ".png");
    }
    catch (Exception e) {
      System.out.println("找不到图片文件" + path);
      e.printStackTrace();
    }
    return img;
  }

  //清理图片库内存
  public static void clearCache()
  {
    try {
    while (!cache.isEmpty()) {

      cache.clear();
    }
    }
    catch (Exception ex) {
      System.out.println("图库清理成功！");
    }
  }
}
