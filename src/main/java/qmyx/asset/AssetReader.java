/*
 * Reads a text file from the app's bundled assets through the Context's AssetManager and returns
 * its content as one string.
 */
package qmyx.asset;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAssetText(Context context, String path) {
        StringBuilder contentBuffer = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(path)));
            try {
                String currentLine;
                while ((currentLine = bufferedReader.readLine()) != null) {
                    // readLine strips line breaks and none are added back, so lines are joined
                    // directly: "a\nb" comes back as "ab".
                    contentBuffer.append(currentLine);
                }
            } finally {
                bufferedReader.close();
            }
        } catch (IOException ioException) {
            // On failure only the stack trace is printed, and the text read so far is returned, or
            // "" if the open failed.
            ioException.printStackTrace();
        }
        return contentBuffer.toString();
    }
}
