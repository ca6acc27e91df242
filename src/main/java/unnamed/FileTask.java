/*
 * Runs one file operation per thread: listing storage roots or a directory, reading a file,
 * writing a new file, or deleting and then writing. Each static start method stores its arguments
 * with a mode number and starts the thread. run dispatches on that mode and reports through the
 * FileCallback, so the callback methods run on this worker thread, not the caller's. Failures are
 * printed, not reported, so some operations end with no callback.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

import javax.microedition.io.Connector;

public class FileTask extends Thread {

    /**
     * File Task
     * =========
     *
     * This class lists, reads, writes and deletes files on a background thread.
     *
     */
    
    private int mode;
    private String path;
    private byte[] data;
    private String fileName;
    private FileCallback callback;

    private FileTask(FileCallback callback,int mode, String path,String fileName,byte[] data) {
        this.callback=callback;
        this.mode=mode;
        this.path=path;
        this.fileName=fileName;
        this.data=data;
    }

    public static void startList(FileCallback callback,String path) {
        // An empty path selects mode 0, which lists roots; any other path selects mode 2, which
        // lists that directory.
        FileTask task=new FileTask(callback,path.equals("")?0:2,path,null,null);
        task.start();
    }

    public static void startWrite(FileCallback callback,String path,String fileName, byte[] data) {
        FileTask task=new FileTask(callback,FILE_WRITE,path,fileName,data);
        task.start();
    }

    public static void startRead(FileCallback callback,String path,String fileName) {
        FileTask task=new FileTask(callback,FILE_READ,path,fileName,null);
        task.start();
    }

    private static final int FILE_WRITE=4;
    private static final int FILE_READ=3;

    public void run() {
        FileConnection fc=null;
        if(mode==0) { //disk listing
            Vector drives=new Vector();

            try {
                Enumeration eum=FileSystemRegistry.listRoots();
                while(eum.hasMoreElements()) {
                    drives.addElement((String)eum.nextElement());
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            // onListed is called even after an exception, with whatever entries were gathered,
            // possibly none.
            callback.onListed(path,drives);
            
        } else if(mode==2) { //file listing

            Vector files=new Vector();

            try {
                fc=(FileConnection)Connector.open("file:///"+path,Connector.READ);
                // A path that is not a directory returns here without calling onListed.
                if(!fc.isDirectory()) return;
                Enumeration eum=fc.list();
                while(eum.hasMoreElements()) {
                    files.addElement((String)eum.nextElement());
                }
                fc.close();
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                closeConnection(fc);
            }

            callback.onListed(path,files);

        } else if(mode==FILE_READ) { //read file

            DataInputStream is=null;
            try {
                fc=(FileConnection)Connector.open("file:///"+path+fileName,Connector.READ);
                is=fc.openDataInputStream();

                // The buffer is sized from the reported file size and filled by reads until full.
                // Throwable is caught, so errors such as running out of memory are only printed,
                // and onRead is skipped.
                data=new byte[(int)fc.fileSize()];
                is.readFully(data);

                is.close();
                fc.close();
                is=null;
                fc=null;
                
                callback.onRead(path,fileName,data);
            } catch(Throwable e) {
                e.printStackTrace();
            } finally {
                try {
                    if(is!=null) is.close();
                } catch(Exception e) {
                }
                closeConnection(fc);
            }

        } else if(mode==FILE_WRITE) { //write file
            try {
                fc=(FileConnection)Connector.open("file:///"+path+fileName,Connector.READ_WRITE);
                // An existing file is never overwritten here; onExists is reported instead and
                // nothing is written.
                if(!fc.exists()) {
                    fc.create();
                    OutputStream os=fc.openOutputStream();
                    os.write(data);
                    os.flush();
                    os.close();
                    fc.close();
                    callback.onWritten(path,fileName);
                } else {
                    callback.onExists(path,fileName);
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                closeConnection(fc);
            }

        } else if(mode==5) { //delete, then write again
            try {
                fc=(FileConnection)Connector.open("file:///"+path+fileName,Connector.READ_WRITE);
                fc.delete();
                fc.close();
                // After the delete, the same thread runs run again as a write, which now finds no
                // file and creates it; a failed delete skips the write.
                mode=FILE_WRITE;
                this.run();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void closeConnection(FileConnection fc) {
        try {
            if(fc!=null) fc.close();
        } catch(Exception e) {
        }
    }

}
