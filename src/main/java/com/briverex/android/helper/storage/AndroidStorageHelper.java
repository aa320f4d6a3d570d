/*
 * Saves a local file to a place the user picks through the system create-document picker. fileSave
 * remembers the file and starts the picker with request code 104. onActivityResult then copies the
 * file into the chosen URI and clears it. The pending path goes into the saved instance state and
 * is read back when the main activity is recreated, so the copy can still happen after the
 * activity was rebuilt.
 */
package com.briverex.android.helper.storage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.briverex.android.Logger;
import com.briverex.android.MainActivity;
import com.briverex.android.MainApplication;
import com.briverex.android.helper.AndroidHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class AndroidStorageHelper extends AndroidHelper {

    public void fileSave( File file, String mimeType, String suggestedName ) {
        // Only one save can be pending; a second call before the result arrives replaces the file
        // to copy.
        this.file = file;
        Intent intent = new Intent( Intent.ACTION_CREATE_DOCUMENT );
        intent.addCategory( Intent.CATEGORY_OPENABLE );
        intent.setType( mimeType );
        intent.putExtra( Intent.EXTRA_TITLE, suggestedName );
        getMainActivity().startActivityForResult( intent, 104 );
    }

    @Override public void onActivityResult( int requestCode, int resultCode, Intent resultData ) {
        if ( requestCode == 104 ) {
            // A cancelled picker leaves the file set, so it is still saved with the state until
            // the next fileSave replaces it.
            if ( resultCode == Activity.RESULT_OK ) {
                ContentResolver resolver = MainApplication.getMainApplication().getContentResolver();
                Uri uri = resultData.getData();
                if ( uri == null ) {
                    throw new RuntimeException( "uri == null" );
                }
                if ( file == null ) {
                    throw new RuntimeException( "file == null" );
                }
                try {
                    // A persistable write grant is taken on the returned URI before it is opened
                    // for output.
                    resolver.takePersistableUriPermission( uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
                    try ( OutputStream outputStream = resolver.openOutputStream( uri ) ) {
                        try ( FileInputStream inputStream = new FileInputStream( file ) ) {
                            IOUtils.copy( inputStream, outputStream );
                        }
                    }
                    Logger.log( "Saved to " + uri );
                    // Cleared only after a successful copy; an IOException is rethrown unchecked
                    // and leaves the file set.
                    file = null;
                } catch ( IOException e ) {
                    throw new RuntimeException( e );
                }
            }
        }
    }

    private static final String KEY = "AndroidStorageHelper.file";

    @Override public void onSaveInstanceState( Bundle savedInstanceState ) {
        if ( file != null ) {
            savedInstanceState.putString( KEY, file.getAbsolutePath() );
        }
    }

    @Override public void onCreateMainActivityAppNotRunning( MainActivity mainActivity,
            Bundle savedInstanceState ) {
        if ( savedInstanceState != null ) {
            String path = savedInstanceState.getString( KEY );
            if ( path != null ) {
                file = new File( path );
            }
        }
    }

    private File file;

}
