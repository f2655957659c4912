/*
 * Drives the Java side of the Lua bridge by reflection: objects built from class-name strings,
 * static and instance methods called with type-name arrays, and fields read or written by name.
 * The nested Target class keeps its constructors, greet and name private, so these checks show
 * private members being reached through reflection. The assertions also pin down which failures
 * come back as null and which throw NullPointerException.
 */
package com.dranoro.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LuaCallJavaUtil as Lua calls it. */
@RunWith(RobolectricTestRunner.class)
public class LuaCallJavaUtilTest {
    /**
     * Binary name with $ before the nested class name, the form Class.forName expects.
     */
    static final String TARGET = "com.dranoro.plugins.LuaCallJavaUtilTest$Target";

    public static class Target {
        static int count = 1;
        static final int LIMIT = 9;
        private String name = "first";

        private Target() {
        }

        /**
         * The arguments ("x", 3) store "x3", which newInstancesByName reads back.
         */
        private Target(String name, int times) {
            this.name = name + times;
        }

        private String greet(String who, int times) {
            return name + ":" + who + times;
        }
    }

    @Test
    public void newInstancesByName() {
        assertTrue(LuaCallJavaUtil.newInstance("java.lang.StringBuilder") instanceof StringBuilder);
        // An unknown class throws from newInstance, while CallStatic below gives null for one.
        assertThrows(NullPointerException.class, () -> LuaCallJavaUtil.newInstance("no.Such"));

        Object target = LuaCallJavaUtil.newIntance2WithParameter(TARGET, new String[]{"String", "int"}, new Object[]{"x", 3});
        assertEquals("x3", ((Target) target).name);
        // "Integer" names the boxed type, so no (String, Integer) constructor matches and null
        // comes back.
        assertNull(LuaCallJavaUtil.newIntance2WithParameter(TARGET, new String[]{"String", "Integer"}, new Object[]{"x", 3}));
    }

    @Test
    public void staticCallsAndFields() {
        assertEquals("5", LuaCallJavaUtil.CallStatic2("java.lang.String", "valueOf", new String[]{"int"}, new Object[]{5}));
        assertNull(LuaCallJavaUtil.CallStatic2("java.lang.Integer", "valueOf", new String[]{"int"}, new Object[]{5}));
        assertNull(LuaCallJavaUtil.CallStatic("no.Such", "f", new Class[0], new Object[0]));

        assertEquals(Integer.MAX_VALUE, LuaCallJavaUtil.CallGetStaticField("java.lang.Integer", "MAX_VALUE"));
        LuaCallJavaUtil.CallSetStaticField(TARGET, "count", 7);
        assertEquals(7, LuaCallJavaUtil.CallGetStaticField(TARGET, "count"));
        // LIMIT is a static final constant: the write neither throws nor changes what is read,
        // which stays 9.
        LuaCallJavaUtil.CallSetStaticField(TARGET, "LIMIT", 1);
        assertEquals(9, LuaCallJavaUtil.CallGetStaticField(TARGET, "LIMIT"));
        assertNull(LuaCallJavaUtil.CallGetStaticField(TARGET, "none"));
        // name is an instance field, so a static read has no object to read from and throws
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> LuaCallJavaUtil.CallGetStaticField(TARGET, "name"));
    }

    @Test
    public void instanceMethodsAndFields() {
        Object target = LuaCallJavaUtil.newIntanceWithParameter(TARGET, new Class[0], new Object[0]);
        // Lower-case "string" maps to String, as typeNames checks, so greet(String, int) is found:
        // "first" + ":" + "lua" + 2 gives "first:lua2".
        assertEquals("first:lua2", LuaCallJavaUtil.CallMethod2ByInstance(target, "greet", new String[]{"string", "int"}, new Object[]{"lua", 2}));
        // hashCode is declared on Object, not on Target, and this call returns null.
        assertNull(LuaCallJavaUtil.CallMethod2ByInstance(target, "hashCode", new String[0], new Object[0]));

        assertEquals("first", LuaCallJavaUtil.CallGetFieldByInstance(target, "name"));
        assertEquals("second", LuaCallJavaUtil.CallSetFieldByInstance(target, "name", "second"));
        assertEquals("second", ((Target) target).name);
        // Unknown instance fields throw, whereas an unknown static field gave null.
        assertThrows(NullPointerException.class, () -> LuaCallJavaUtil.CallGetFieldByInstance(target, "none"));
        assertThrows(NullPointerException.class, () -> LuaCallJavaUtil.CallSetFieldByInstance(target, "none", 1));
    }

    @Test
    public void typeNames() {
        Class[] types = LuaCallJavaUtil.GetObjectArray(new String[]{"string", "Object", "int", "Integer", "long", "Double", "char", "bool"});
        assertEquals(String.class, types[0]);
        assertEquals(Object.class, types[1]);
        assertEquals(int.class, types[2]);
        assertEquals(Integer.class, types[3]);
        assertEquals(long.class, types[4]);
        assertEquals(Double.class, types[5]);
        assertEquals(char.class, types[6]);
        // "bool" has no mapping, so its slot is null.
        assertNull(types[7]);

        // bool and int values pass through unchanged, while "Integer" gives null.
        assertEquals(true, LuaCallJavaUtil.GetObjectValueByParameterType("bool", true));
        assertEquals(4, LuaCallJavaUtil.GetObjectValueByParameterType("int", 4));
        assertNull(LuaCallJavaUtil.GetObjectValueByParameterType("Integer", 4));
    }
}
