/*
 * Calls methods and reads fields by class name through Java reflection and returns null instead of
 * throwing. Any exception, such as an unknown class, a missing member, wrong argument types or one
 * thrown inside the invoked method, is caught and logged at debug level through Logger. Method
 * lookup uses getDeclaredMethod with setAccessible, so it reaches private methods, but only those
 * declared on the named class itself. Field lookup uses getField, so it finds only public fields,
 * inherited ones included. A null result cannot tell a failure from a member that really yields
 * null.
 */
package com.beldara.twgame.sdk.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    private static final String TAG = "ReflectUtil";

    /**
     * 呼叫靜態方法.
     *
     * @param methodName  方法名稱.
     * @param classname   方法所在的類別.
     * @param parameTypes 參數型別陣列.
     * @param parames     參數.
     * @return 傳回的物件
     */
    public static Object invokeStaticMethod(String classname, String methodName,
                                            Class<?>[] parameTypes, Object... parames) {
        Object result = null;
        try {
            Class ownerClass = Class.forName(classname);
            if (ownerClass != null) {
                // parameTypes must equal the declared parameter types exactly, e.g. a method
                // taking int needs int.class, not Integer.class.
                Method method = ownerClass
                        .getDeclaredMethod(methodName, parameTypes);
                if (method != null) {
                    method.setAccessible(true);
                    // A null receiver makes this a static call. parames travels as the argument
                    // array, and invoke unboxes values for primitive parameters.
                    result = method.invoke(null, parames);
                }
            }

        } catch (Exception e) {
            Logger.logDebug("invokeStaticMethod got Exception:",
                    e.getMessage());
        }

        return result;
    }

    /**
     * 呼叫非靜態方法.
     *
     * @param methodName  方法名稱.
     * @param classname   方法所在的類別.
     * @param parameTypes 參數型別陣列.
     * @param parames     參數.
     * @return 傳回的物件
     */
    public static Object invokeInstanceMethod(String classname,
                                              String methodName, Object obj, Class<?>[] parameTypes,
                                              Object... parames) {
        Object result = null;
        try {
            // A null obj returns null without loading the class.
            if (obj != null) {
                Class ownerClass = Class.forName(classname);
                if (ownerClass != null) {
                    Method method = ownerClass.getDeclaredMethod(methodName,
                            parameTypes);
                    if (method != null) {
                        method.setAccessible(true);
                        result = method.invoke(obj, parames);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logDebug("invokeStaticMethod got Exception:",
                    e.getMessage());
        }

        return result;
    }

    /**
     * 取得某一個類別中的資料成員的值
     *
     * @param classname 類別名稱
     * @param fieldname 成員的名稱
     * @return 成員資料的物件
     */
    public static final Object getStaticField(String classname,
                                              String fieldname) {
        Object result = null;
        try {
            Class ownerClass = Class.forName(classname);
            if (ownerClass != null) {
                Field field = ownerClass.getField(fieldname);
                if (field != null) {
                    // For a static field the object argument is ignored, so the empty string here
                    // only fills that slot.
                    result = field.get("");
                }
            }
        } catch (Exception e) {
            Logger.logDebug("getStaticField got Exception:", e.getMessage());
        }

        return result;
    }

    /**
     * 取得某一個物件中的資料成員的值
     *
     * @param classname 類別名稱
     * @param fieldname 成員的名稱
     * @return 成員資料的物件
     */
    public static final Object getInstanceField(String classname, Object obj,
                                                String fieldname) {
        Object result = null;
        try {
            if (obj != null) {
                Class ownerClass = Class.forName(classname);
                if (ownerClass != null) {
                    Field field = ownerClass.getField(fieldname);
                    if (field != null) {
                        result = field.get(obj);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logDebug("getStaticField got Exception:", e.getMessage());
        }

        return result;
    }

}
