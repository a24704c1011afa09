// Stand-in for PdfViewPager (es.voghdev.pdfviewpager.library.util.FileUtil): file name helper.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {
    /** The part after the last '/', the name the download is stored under in the cache dir. */
    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
