/*
 * Supplies the server endpoint that WebServiceConnector posts to. The default is a built-in URL,
 * replaced by the contents of WizlockText2.txt in the app's files directory when that file exists
 * and can be read; an open or read failure falls back to the default.
 */
package m.naeimabadi.wizlock.RestApi;

import m.naeimabadi.wizlock.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Base {
    public static AndroidDataItems CurrentUser;


    public static String getData()
    {

        String text = "http://api.example/service/rest";
        File filesDir = MyApplication.getInstance().getFilesDir();

//Get the text file
        File file = new File(filesDir,"WizlockText2.txt");
        if(!file.exists())
        {
            return text;

        }
        StringBuilder sb = new StringBuilder();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return text;
        }
        String line;
        try {
            // Lines are joined with no separator, so a URL split over several lines is rebuilt as
            // one; an empty file gives an empty result rather than the default.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
        } catch (IOException ex) {
            return text;
        }
        text = sb.toString();

        return  text;

    }
}
