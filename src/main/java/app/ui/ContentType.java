/*
 * Classifies resources by extension into a fixed set of content kinds and answers whether a kind
 * is an image or an audio format. fromExtension is the entry point: isImageFile chains it with
 * isImageType, while isAudio and isImageType test a kind already known.
 */
package app.ui;

import util.StringUtils;

public enum ContentType
{
  NONE,
  HTML,
  JAVASCRIPT,
  CSS,
  IMAGE_GIF,
  IMAGE_PNG,
  IMAGE_JPEG,
  IMAGE_TIFF,
  IMAGE_SVG,
  FONT_TTF,
  MEDIA_MP3,
  MEDIA_MP4,
  MEDIA_3GP,
  MEDIA_WEBM,
  MEDIA_WAV;

  public static ContentType fromExtension(String ext)
  {
    ContentType result = NONE;
    // The argument goes through StringUtils.getFileExtension before any comparison, and every
    // comparison ignores case, so "PNG" and "png" give the same kind.
    String ex = StringUtils.getFileExtension(ext);
    // Anything not matched below stays NONE. Only "tif" maps to IMAGE_TIFF, so "tiff" yields NONE;
    // "jpg" and "jpeg" both give IMAGE_JPEG, and "html", "htm" and "xhtml" all give HTML.
    if      (ex.equalsIgnoreCase("png"))                                            result = IMAGE_PNG;
    else if (ex.equalsIgnoreCase("jpg") || ex.equalsIgnoreCase("jpeg"))             result = IMAGE_JPEG;
    else if (ex.equalsIgnoreCase("svg"))                                            result = IMAGE_SVG;
    else if (ex.equalsIgnoreCase("gif"))                                            result = IMAGE_GIF;
    else if (ex.equalsIgnoreCase("css"))                                            result = CSS;
    else if (ex.equalsIgnoreCase("js"))                                             result = JAVASCRIPT;
    else if (ex.equalsIgnoreCase("html") || ex.equalsIgnoreCase("htm") || ex.equalsIgnoreCase("xhtml")) result = HTML;
    else if (ex.equalsIgnoreCase("tif"))                                            result = IMAGE_TIFF;
    else if (ex.equalsIgnoreCase("ttf"))                                            result = FONT_TTF;
    else if (ex.equalsIgnoreCase("mp3"))                                            result = MEDIA_MP3;
    else if (ex.equalsIgnoreCase("mp4"))                                            result = MEDIA_MP4;
    else if (ex.equalsIgnoreCase("3gp"))                                            result = MEDIA_3GP;
    else if (ex.equalsIgnoreCase("webm"))                                           result = MEDIA_WEBM;
    else if (ex.equalsIgnoreCase("wav"))                                            result = MEDIA_WAV;
    return result;
  }

  /**
   * MEDIA_MP4 is not in this set, so an mp4 resource counts as neither audio nor image.
   */
  public static boolean isAudio(ContentType type)
  {
    return (
      type == MEDIA_MP3  ||
      type == MEDIA_WAV  ||
      type == MEDIA_3GP  ||
      type == MEDIA_WEBM
    );
  }

  /**
   * Example: "gif" becomes IMAGE_GIF and returns true, while "ttf" becomes FONT_TTF and returns
   * false.
   */
  public static boolean isImageFile(String ext)
  {
    return ContentType.isImageType(ContentType.fromExtension(ext));
  }

  public static boolean isImageType(ContentType type)
  {
    return (
      type == IMAGE_PNG  ||
      type == IMAGE_JPEG ||
      type == IMAGE_TIFF ||
      type == IMAGE_SVG  ||
      type == IMAGE_GIF
    );
  }
}
