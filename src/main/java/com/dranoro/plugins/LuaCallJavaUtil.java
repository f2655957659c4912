/*
 * Lets a caller reach Java classes, constructors, methods and fields by name through reflection,
 * with parameter types given either as Class arrays or as type-name strings. Each method whose
 * name ends in 2 turns its string names into classes through GetObjectArray, then delegates to the
 * Class-array version. Constructor, method and field lookups use getDeclared calls with
 * setAccessible(true). Private members of the exact class are therefore reachable, but members
 * declared only in a superclass are not. Caught reflection exceptions are printed rather than
 * rethrown.
 */
package com.dranoro.plugins;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LuaCallJavaUtil {
    public final static String TAG = "LuaCallJavaUtil";

    /**
     * Keeps length and order, so slot x describes parameter x. For example, {"int", "String"}
     * becomes {int.class, String.class}, while an unrecognised name leaves null in its slot.
     */
    public static Class[] GetObjectArray(String[] para_types) {
        Class[] returnValue = new Class[para_types.length];
        for (int x = 0; x < para_types.length; x++) {
            returnValue[x] = GetObjectClassByParameterType(para_types[x]);
        }
        return returnValue;
    }

    /**
     * Matching is exact and case-sensitive. Lower-case primitive names give primitive classes and
     * capitalised names give wrappers. This matters because reflective lookup matches types
     * exactly: "int" finds f(int), but "Integer" finds only f(Integer). For truth values only
     * "Boolean" is recognised, giving the wrapper class; any other string, or null, returns null.
     */
    public static Class GetObjectClassByParameterType(String para_type) {
        Class returnValue = null;
        if ("string".equals(para_type)
                || "String".equals(para_type)) {
            returnValue = String.class;
        } else if ("object".equals(para_type)
                || "Object".equals(para_type)) {
            returnValue = Object.class;
        } else if ("short".equals(para_type)) {
            returnValue = short.class;
        } else if ("int".equals(para_type)) {
            returnValue = int.class;
        } else if ("Integer".equals(para_type)) {
            returnValue = Integer.class;
        } else if ("long".equals(para_type)) {
            returnValue = long.class;
        } else if ("double".equals(para_type)) {
            returnValue = double.class;
        } else if ("Double".equals(para_type)) {
            returnValue = Double.class;
        } else if ("float".equals(para_type)) {
            returnValue = float.class;
        } else if ("Float".equals(para_type)) {
            returnValue = Float.class;
        } else if ("Boolean".equals(para_type)) {
            returnValue = Boolean.class;
        } else if ("byte".equals(para_type)) {
            returnValue = byte.class;
        } else if ("Byte".equals(para_type)) {
            returnValue = Byte.class;
        } else if ("char".equals(para_type)) {
            returnValue = char.class;
        } else if ("Character".equals(para_type)) {
            returnValue = Character.class;
        }
        return returnValue;
    }

    /**
     * Class.newInstance needs a no-argument constructor reachable from here; an
     * IllegalAccessException or InstantiationException is printed and null is returned.
     */
    public static Object newInstance(String class_full_name) {
        Object returnValue = null;

        Class cls = null;
        try {
            cls = Class.forName(class_full_name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            returnValue = cls.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Type names resolve exactly as in GetObjectClassByParameterType, so paraType and paraValue
     * must match in length and order.
     */
    public static Object newIntance2WithParameter(String class_full_name, String[] paraType, Object[] paraValue) {
        Class[] parameterTypes = GetObjectArray(paraType);
        return newIntanceWithParameter(class_full_name, parameterTypes, paraValue);
    }

    /**
     * getDeclaredConstructor plus setAccessible lets private constructors be used. Primitive
     * parameters accept boxed values, which Constructor.newInstance unboxes, so {"int"} with {5}
     * calls the int constructor with 5. An exception thrown by the constructor itself arrives
     * wrapped in InvocationTargetException and is printed, leaving null.
     */
    public static Object newIntanceWithParameter(String class_full_name, Class[] paraType, Object[] paraValue) {
        Object returnValue = null;
        Class mClass = null;
        try {
            mClass = Class.forName(class_full_name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            Constructor constructor = mClass.getDeclaredConstructor(paraType);
            constructor.setAccessible(true);
            returnValue = constructor.newInstance(paraValue);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public static Object CallStatic2(String class_full_name, String method_name, String[] parameterTypes, Object[] parameterValues) {
        Class[] class_array = GetObjectArray(parameterTypes);
        return CallStatic(class_full_name, method_name, class_array, parameterValues);
    }

    /**
     * Before invoking, it builds an instance through the class's declared no-argument constructor.
     * That constructor must exist and runs on every call, even for a static method, where
     * Method.invoke ignores the instance. A class without one fails with NoSuchMethodException and
     * returns null.
     */
    public static Object CallStatic(String class_full_name, String method_name, Class[] parameterTypes, Object[] parameterValues) {
        Log.i(TAG, "CallStatic() class_full_name:" + class_full_name + ",method_name:" + method_name);
        try {
            Class mClass = Class.forName(class_full_name);
            Constructor constructor = mClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object mInstance = constructor.newInstance();
            Method testMethod = mClass.getDeclaredMethod(method_name, parameterTypes);
            testMethod.setAccessible(true);
            // A void method also yields null here, so null alone does not tell a void call from a
            // failed one.
            Object returnValue = testMethod.invoke(mInstance, parameterValues);
            Log.i(TAG, "CallStatic() class_full_name:" + class_full_name + ",method_name:" + method_name + ",returnValue:" + returnValue);
            return returnValue;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get(null) works only for a static field, and primitive values come back boxed; for example,
     * an int field holding 3 returns Integer 3.
     */
    public static Object CallGetStaticField(String class_full_name, String field_name) {
        Log.i(TAG, "CallGetStaticField() class_full_name:" + class_full_name + ",field_name:" + field_name);
        try {
            Class mClass = Class.forName(class_full_name);
            Field mField = mClass.getDeclaredField(field_name);
            mField.setAccessible(true);
            Object returnValue = mField.get(null);
            Log.i(TAG, "CallGetStaticField() class_full_name:" + class_full_name + ",field_name:" + field_name + ",fieldValue:" + returnValue);
            return returnValue;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A primitive field takes the matching wrapper, which set unboxes. A value of the wrong type
     * raises IllegalArgumentException, which is not caught here and reaches the caller.
     */
    public static void CallSetStaticField(String class_full_name, String field_name, Object fieldValue) {
        Log.i(TAG, "CallSetStaticField() class_full_name:" + class_full_name + ",field_name:" + field_name);
        try {
            Class mClass = Class.forName(class_full_name);
            Field mField = mClass.getDeclaredField(field_name);
            mField.setAccessible(true);
            mField.set(null, fieldValue);
            Log.i(TAG, "CallSetStaticField() class_full_name:" + class_full_name + ",field_name:" + field_name + ",fieldValue:" + fieldValue);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static Object CallMethod2ByInstance(Object classInstance, String method_name, String[] para_type, Object[] para_value) {
        Class[] class_array = GetObjectArray(para_type);
        return CallMethodByInstance(classInstance, method_name, class_array, para_value);
    }

    /**
     * Looks the method up on the runtime class of classInstance, so passing a subclass instance
     * misses methods declared only in a parent. Return_Type is read only for the log line. As with
     * CallStatic, null is returned both for void methods and after a printed failure.
     */
    public static Object CallMethodByInstance(Object classInstance, String method_name, Class[] para_type, Object[] para_value) {
        Class mClass = classInstance.getClass();
        Method mMethod = null;
        try {
            mMethod = mClass.getDeclaredMethod(method_name, para_type);
            mMethod.setAccessible(true);
            Object returnValue = null;
            try {
                Class Return_Type = mMethod.getReturnType();
                returnValue = mMethod.invoke(classInstance, para_value);
                Log.i(TAG, "CallMethodByInstance() classInstance:" + classInstance.getClass().getName() + ",Method_name:" + method_name + ",returnType:" + Return_Type + ",returnValue:" + returnValue);
                return returnValue;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * As with the method lookup, getDeclaredField searches only the runtime class of
     * classInstance, not its superclasses.
     */
    public static Object CallGetFieldByInstance(Object classInstance, String field_name) {
        Log.i(TAG, "CallGetFieldByInstance() class_full_name:" + classInstance.getClass().getName() + ",field_name:" + field_name);
        Class cls = classInstance.getClass();
        Field mField = null;
        try {
            mField = cls.getDeclaredField(field_name);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        mField.setAccessible(true);
        Object returnValue = null;
        try {
            returnValue = mField.get(classInstance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "CallGetFieldByInstance() class_full_name:" + classInstance.getClass().getName() + ",field_name:" + field_name + ",fieldValue:" + returnValue);
        return returnValue;
    }

    public static Object CallSetFieldByInstance(Object classInstance, String field_name, Object fieldValue) {
        Log.i(TAG, "CallSetFieldByInstance() class_full_name:" + classInstance.getClass().getName() + ",field_name:" + field_name + ",fieldValue:" + fieldValue);

        Class cls = classInstance.getClass();
        Field mField = null;
        try {
            mField = cls.getDeclaredField(field_name);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        mField.setAccessible(true);
        try {
            mField.set(classInstance, fieldValue);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "CallSetFieldByInstance() class_full_name:" + classInstance.getClass().getName() + ",field_name:" + field_name + ",fieldValue:" + fieldValue);

        // Returns the argument it was given, not a fresh read of the field, so the result is the
        // same whether or not the set took effect.
        return fieldValue;
    }

    /**
     * Every branch is empty, so the listed names only decide the result. For one of them,
     * para_value comes back unchanged; otherwise the result is null. For example, ("int", 5)
     * returns 5, but ("Integer", 5) returns null, because only the listed spellings pass,
     * including "bool".
     */
    public static Object GetObjectValueByParameterType(String para_type, Object para_value) {
        Object returnValue = null;
        if ("string".equals(para_type)
                || "String".equals(para_type)) {
        } else if ("object".equals(para_type)
                || "Object".equals(para_type)) {
        } else if ("short".equals(para_type)) {
        } else if ("int".equals(para_type)) {
        } else if ("long".equals(para_type)) {
        } else if ("double".equals(para_type)) {
        } else if ("float".equals(para_type)) {
        } else if ("bool".equals(para_type)) {
        } else if ("byte".equals(para_type)) {
        } else if ("char".equals(para_type)) {
        } else {
            return returnValue;
        }
        return para_value;
    }

}
