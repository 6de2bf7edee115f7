package com.brivimex.niceappmusic.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStorage {
  /**
   * Writes the object with Java serialization to an app-private file, replacing any earlier one.
   * Returns false on any failure, and leaves no partly written file.
   */
  public static boolean saveObject(String fileName, Context context, Object object) {
    boolean result = false;
    try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
         ObjectOutputStream oos = new ObjectOutputStream(fos)) {
      oos.writeObject(object);
      oos.flush();
      result = true;
    } catch (Exception ex) {
      ex.printStackTrace();
      result = false;
      context.deleteFile(fileName);
    }
    return result;
  }

  /**
   * Returns null on any failure, including a missing file, and also when the stored object was
   * null.
   */
  public static Object loadObject(String fileName, Context context) {
    Object object = null;
    try (FileInputStream fis = context.openFileInput(fileName);
         ObjectInputStream ois = new ObjectInputStream(fis)) {
      object = ois.readObject();
    } catch (Exception ex) {
    }
    return object;
  }
}
