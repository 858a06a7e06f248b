package com.alnevia.android.learners.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.alnevia.android.learners.constants.Constants;
import com.alnevia.android.learners.models.Question;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "reso_d";
    private static String TB_MAL = "malQues";
    private static String TB_ENG = "engQuesKL";
    private static String TB_SIGN_MAL = "signMal";
    private static String TB_SIGN_ENG = "signEng";


    private SQLiteDatabase myDataBase;

    private final Context myContext;
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DBHelper(Context context) {
        // Version 10 is passed but onUpgrade is empty, so a version bump changes nothing on disk;
        // the asset copy is what replaces the data.
        super(context, DB_NAME, null, 10);
        this.myContext = context;
    }
    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException {
        // The result is discarded, so the asset copy below runs on every call, overwriting any
        // existing file.
        checkDataBase();
        // Opening once makes the helper create the databases directory and an empty file, so the
        // FileOutputStream in copyDataBase has a parent folder to write into.
        this.getReadableDatabase();
            try {
                //Copy the database from assests
                copyDataBase();
            }
            catch (IOException mIOException) {
                // Any copy failure becomes an unchecked Error, so callers never see the declared
                // IOException.
                throw new Error("Error copying database");
            }
    }
    /**
     * Checks whether the database file can be opened.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){

        SQLiteDatabase checkDB = null;

        try {
            String myPath = getDBPath() + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
            //database does't exist yet.
        }

        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }
    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        // Path to the just created empty db
        String outFileName = getDBPath() + DB_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];

        int length;
        // read returns -1 at end of stream; a zero-length read would also stop the loop.
        while ((length = myInput.read(buffer)) > 0){
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void openDataBase() throws SQLException {
        //Open the database
        String myPath = getDBPath() + DB_NAME;
        // Read-only handle; getQuestionSet uses this field, so openDataBase must run first or
        // rawQuery throws a NullPointerException.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }
    @Override
    public void onCreate(SQLiteDatabase db) {

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private String getTable(int lang) {
        String tbl = TB_MAL ;
        if(lang==Constants.MAL_LANG) {
            tbl = TB_MAL ;
        } else {
            tbl = TB_ENG ;
        }
        return tbl ;
    }

    public List<Question> getQuestionSet(int num, int numSigns, int lang) {
        List<Question> questionList = new ArrayList<Question> ();

        Cursor c ;
        int ansInd, quesInd, opt1Ind, opt2Ind;
        Question quest ;

        // The inner query picks num random ids; the outer one returns those rows. The limit is
        // concatenated into the SQL, so num must be a plain int.
        c = myDataBase.rawQuery("SELECT DISTINCT * FROM " + getTable(lang) +" WHERE _id IN ( SELECT _id FROM " + getTable(lang) +" ORDER BY RANDOM() LIMIT " + num + " ) ",null);

        // Missing columns yield -1, and getString(-1) then throws.
        ansInd = c.getColumnIndex(Constants.COL_ANS);
        quesInd = c.getColumnIndex(Constants.COL_QUES);
        opt1Ind = c.getColumnIndex(Constants.COL_INC1);
        opt2Ind = c.getColumnIndex(Constants.COL_INC2);


        while(c.moveToNext()) {
            quest = new Question() ;
            if(c.getString(quesInd) == null) {
                quest.setQuestion("");
            } else {
                quest.setQuestion(c.getString(quesInd));
            }
            quest.setAnswer(c.getString(ansInd));
            quest.setOption1(c.getString(opt1Ind));
            quest.setOption2(c.getString(opt2Ind));
            quest.setBmp(null);
            questionList.add(quest);
        }
        c.close();

        c = myDataBase.rawQuery("SELECT DISTINCT * FROM " + getSignTable(lang) +" WHERE _id IN ( SELECT _id FROM " + getSignTable(lang) +" ORDER BY RANDOM() LIMIT " + numSigns + " ) ",null);

        // Sign tables are read by fixed position: 1 answer, 2 and 3 wrong options, 4 image name, 5
        // tested only for null.
        ansInd = 1;
        quesInd = 5;
        opt1Ind = 2;
        opt2Ind = 3;


        while(c.moveToNext()) {
            quest = new Question() ;
            if(c.getString(quesInd) == null) {
                quest.setQuestion("");
            } else {
                // When column 5 is non-null the question text is the answer column; when null it
                // is empty.
                quest.setQuestion(c.getString(ansInd));
            }
            quest.setAnswer(c.getString(ansInd));
            quest.setOption1(c.getString(opt1Ind));
            quest.setOption2(c.getString(opt2Ind));
            // Column 4 holds the image base name; for example "stop" becomes "stop.png". Null or
            // empty means no image.
            if(c.getString(4) == null || c.getString(4).equals("")) {
                quest.setBmp(null);
            } else {
                quest.setBmp(c.getString(4) + ".png");
            }
            questionList.add(quest);
        }
        c.close();
        // Shuffling mixes sign questions with text questions; without it all signs would come
        // last.
        Collections.shuffle(questionList);

        return questionList ;
    }

    private String getSignTable(int lang) {
        String tb ;

        if(lang==Constants.MAL_LANG) {
            tb =  TB_SIGN_MAL ;
        } else {
            tb =  TB_SIGN_ENG ;
        }
        return tb ;
    }

    private String getDBPath()  {
        String tempDBPath = "";
        final double androidVer = new Double(Build.VERSION.SDK_INT);
        // SDK_INT is an integer API level, so this is true on every level from 5 up.
        if(androidVer >= 4.2) {
            tempDBPath = myContext.getApplicationInfo().dataDir + "/databases/";
        } else {
            tempDBPath = "/data/data/" + myContext.getPackageName() + "/databases/";
        }
        return tempDBPath ;
    }
}
