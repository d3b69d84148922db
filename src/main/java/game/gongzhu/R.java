package game.gongzhu;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
    }
    public static final class drawable {
        public static final int a0=0x7f020000;
        public static final int anykey0=0x7f020001;
        public static final int anykey1=0x7f020002;
        public static final int anykey2=0x7f020003;
        public static final int bullet=0x7f020004;
        public static final int button=0x7f020005;
        public static final int c0=0x7f020006;
        public static final int c1=0x7f020007;
        public static final int c2=0x7f020008;
        public static final int c3=0x7f020009;
        public static final int c4=0x7f02000a;
        public static final int c5=0x7f02000b;
        public static final int c6=0x7f02000c;
        public static final int c7=0x7f02000d;
        public static final int cloud=0x7f02000e;
        public static final int e0=0x7f02000f;
        public static final int e1=0x7f020010;
        public static final int e2=0x7f020011;
        public static final int e3=0x7f020012;
        public static final int effect=0x7f020013;
        public static final int g0=0x7f020014;
        public static final int g1=0x7f020015;
        public static final int g10=0x7f020016;
        public static final int g11=0x7f020017;
        public static final int g12=0x7f020018;
        public static final int g13=0x7f020019;
        public static final int g14=0x7f02001a;
        public static final int g15=0x7f02001b;
        public static final int g16=0x7f02001c;
        public static final int g2=0x7f02001d;
        public static final int g3=0x7f02001e;
        public static final int g4=0x7f02001f;
        public static final int g5=0x7f020020;
        public static final int g6=0x7f020021;
        public static final int g7=0x7f020022;
        public static final int g8=0x7f020023;
        public static final int g9=0x7f020024;
        public static final int gm0=0x7f020025;
        public static final int gm1=0x7f020026;
        public static final int gm2=0x7f020027;
        public static final int ic_launcher=0x7f020028;
        public static final int icon=0x7f020029;
        public static final int loading0=0x7f02002a;
        public static final int loading1=0x7f02002b;
        public static final int m0=0x7f02002c;
        public static final int m1=0x7f02002d;
        public static final int m10=0x7f02002e;
        public static final int m11=0x7f02002f;
        public static final int m12=0x7f020030;
        public static final int m2=0x7f020031;
        public static final int m3=0x7f020032;
        public static final int m4=0x7f020033;
        public static final int m5=0x7f020034;
        public static final int m6=0x7f020035;
        public static final int m7=0x7f020036;
        public static final int m8=0x7f020037;
        public static final int m9=0x7f020038;
        public static final int map0=0x7f020039;
        public static final int map1=0x7f02003a;
        public static final int map2=0x7f02003b;
        public static final int map3=0x7f02003c;
        public static final int map4=0x7f02003d;
        public static final int more=0x7f02003e;
        public static final int p0=0x7f02003f;
        public static final int p1=0x7f020040;
        public static final int p2=0x7f020041;
        public static final int p3=0x7f020042;
        public static final int p4=0x7f020043;
        public static final int p5=0x7f020044;
        public static final int p6=0x7f020045;
        public static final int p7=0x7f020046;
        public static final int p8=0x7f020047;
        public static final int p9=0x7f020048;
        public static final int prop0=0x7f020049;
        public static final int prop1=0x7f02004a;
        public static final int prop2=0x7f02004b;
        public static final int prop3=0x7f02004c;
        public static final int prop4=0x7f02004d;
        public static final int prop5=0x7f02004e;
        public static final int prop6=0x7f02004f;
        public static final int wis0=0x7f020050;
        public static final int wis1=0x7f020051;
        public static final int wis2=0x7f020052;
        public static final int wis3=0x7f020053;
        public static final int wis4=0x7f020054;
        public static final int wis5=0x7f020055;
        public static final int wis6=0x7f020056;
        public static final int wis7=0x7f020057;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bamboo=0x7f040000;
        public static final int doublejump=0x7f040001;
        public static final int fall=0x7f040002;
        public static final int fast=0x7f040003;
        public static final int fly=0x7f040004;
        public static final int game=0x7f040005;
        public static final int jump=0x7f040006;
        public static final int menu=0x7f040007;
        public static final int milk=0x7f040008;
        public static final int opening_sound=0x7f040009;
        public static final int spring=0x7f04000a;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
}
