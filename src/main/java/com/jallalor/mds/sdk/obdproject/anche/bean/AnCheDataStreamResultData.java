/*
 * Holds a flat record of text values: each private String field is paired with a public getter and
 * setter, and the class has nothing else, no constructor logic, parsing, validation or rules
 * linking one field to another. Every field starts as the empty string, so a new instance reads
 * back "" everywhere until a caller fills it in through the setters. Each getter returns exactly
 * the reference its setter last stored. No field depends on another, so the order of setter calls
 * never matters and a partly filled object is as usable as a full one. Accessor names follow the
 * JavaBeans get/set pattern with the field name capitalised, so JavaBeans-style tools see property
 * names spelled exactly as the fields are.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * Description:汽车OBD数据流检测结果数据
 */
public class AnCheDataStreamResultData {
    //号牌号码
    private String hphm = "";
    /**
     * Like every field in this class it starts as "" rather than null, so a caller that never sets
     * it still gets a non-null String from getRylx. Only an explicit setRylx(null) makes that
     * getter return null.
     */
    private String rylx = "";
    //命令
    private String cmd = "";
    //故障代码
    private String gzdm = "";
    /**
     * Kept apart from milstatue, which is declared at the very end of the list. The two are
     * separate storage, and writing one through its setter leaves the other at whatever it held,
     * which is "" by default.
     */
    private String milxslc = "";
    /**
     * Stored independently of gzdm above. Nothing in this class joins, splits or checks the two
     * against each other, so any relation between them is left to the code that fills the object.
     */
    private String dzdjzgzm = "";
    /**
     * First of a pair whose names differ only in the final letter, a or b. Each has its own
     * accessors, so setting only ryxitzta leaves ryxitztb at "" and nothing copies the value
     * across.
     */
    private String ryxitzta = "";
    private String ryxitztb = "";
    /**
     * Held as plain text with no parsing, so whatever formatting the caller supplies, including
     * units, spaces or a decimal comma, comes back unchanged from getFujsz.
     */
    private String fujsz = "";
    //冷却液温度
    private String lqywd = "";
    /**
     * Not the same field as dqryxzaa, which opens an eight-field block further down, even though
     * the names share a prefix. Callers must use the exact spelling, because each name has its own
     * storage and accessor pair.
     */
    private String dqryxzza = "";
    //长期燃油修正A
    private String cqryxzza = "";
    /**
     * Second half of the dqryxzza and dqryxzzb pair. Like its partner it is never derived from
     * another field, so a caller that sets only one side leaves this one empty.
     */
    private String dqryxzzb = "";
    //长期燃油修正B
    private String cqryxzzb = "";
    /**
     * One of several separately stored names built on ygyl: ygylz here, ygyl, ygyla, ygylb and
     * ygjdyl each have their own field and accessors, and nothing in the class keeps them in step.
     */
    private String ygylz = "";
    //进气歧管绝对压力
    private String jqqgjdylz = "";
    //发动机转速
    private String fdjzs = "";
    //车速传感器
    private String cscgq = "";
    /**
     * Values stay strings, so sorting them as text does not follow numeric order.
     * "10".compareTo("9") is negative because '1' sorts before '9', so callers must parse before
     * comparing magnitudes.
     */
    private String qgdhtqj = "";
    //进气温度
    private String jqwd = "";
    /**
     * Defaults to "" like its neighbours. An empty string here looks the same as a value
     * explicitly set to "", because the class keeps no record of which setters were called.
     */
    private String lzkqjql = "";
    private String jqmjdwz = "";
    private String zleckqps = "";
    /**
     * Distinct from ycgawzz, declared further down, whose spelling differs by one letter.
     * getYcgqwz and getYcgawzz read different fields.
     */
    private String ycgqwz = "";
    /**
     * Opens a block of eight fields, ycgqscdyaa to ycgqscdybd, whose names differ only in the last
     * two letters: aa through ad, then ba through bd. Each is independent, so the block is not an
     * array and cannot be reached by index.
     */
    private String ycgqscdyaa = "";
    private String ycgqscdyab = "";
    private String ycgqscdyac = "";
    private String ycgqscdyad = "";
    /**
     * Fifth entry of the block, starting the b series. Because the letters are part of the field
     * and method names, adding a ninth entry means a new field plus a new getter and setter, not a
     * larger collection.
     */
    private String ycgqscdyba = "";
    private String ycgqscdybb = "";
    private String ycgqscdybc = "";
    private String ycgqscdybd = "";
    /**
     * Second eight-field block on the same aa to bd pattern, here with the dqryxz stem. It is
     * separate from dqryxzza and dqryxzzb near the top, and setting one group never fills the
     * other.
     */
    private String dqryxzaa = "";
    private String dqryxzab = "";
    private String dqryxzac = "";
    private String dqryxzad = "";
    private String dqryxzba = "";
    private String dqryxzbb = "";
    private String dqryxzbc = "";
    private String dqryxzbd = "";
    /**
     * Stored as text like everything else. A caller that wants a boolean or a numeric code from it
     * must convert the returned String itself.
     */
    private String clobdrz = "";
    private String ycgawzz = "";
    /**
     * Separate from ptocszt and ptojhszyzsj, declared later. The shared prefix does not link them,
     * and no accessor reads anything but its own field.
     */
    private String pto = "";
    //发动机运行时间
    private String fdyxsj = "";
    private String xdqgzkryyl = "";
    private String ygyl = "";
    /**
     * Starts dlbaa to dlbbd, eight fields on the aa to bd pattern. The later block dlbaaz to
     * dlbbdz adds a trailing z and is entirely separate storage, so setDlbaa never touches dlbaaz.
     */
    private String dlbaa = "";
    private String dlbab = "";
    private String dlbac = "";
    private String dlbad = "";
    private String dlbba = "";
    private String dlbbb = "";
    private String dlbbc = "";
    private String dlbbd = "";
    /**
     * ycgqdyaa to ycgqdybd follow the same two-letter suffix scheme as the ycgqscdy block above.
     * The similar names share no storage.
     */
    private String ycgqdyaa = "";
    private String ycgqdyab = "";
    private String ycgqdyac = "";
    private String ycgqdyad = "";
    private String ycgqdyba = "";
    private String ycgqdybb = "";
    private String ycgqdybc = "";
    private String ycgqdybd = "";
    //指令EGR位置
    private String zldegr = "";
    private String egrfqgz = "";
    //指令蒸发净化
    private String zlzfjh = "";
    private String ryywsr = "";
    private String qcgzmhcs = "";
    /**
     * Its accessors are getQigzmhjl and setQigzmhjl, matching this spelling letter for letter.
     * JavaBeans-style lookups must use the same property name.
     */
    private String qigzmhjl = "";
    private String ryzqyaz = "";
    private String dqy = "";
    /**
     * dlbaaz to dlbbdz mirror dlbaa to dlbbd with a trailing z, and each set is filled
     * independently. A caller copying one block into the other must do it field by field, because
     * no method moves values between them.
     */
    private String dlbaaz = "";
    private String dlbabz = "";
    private String dlbacz = "";
    private String dlbadz = "";
    private String dlbbaz = "";
    private String dlbbbz = "";
    private String dlbbcz = "";
    private String dlbbdz = "";
    /**
     * ycgqdlaa to ycgqdlbd are the third eight-field block on the ycgq stem, after ycgqscdy and
     * ycgqdy. All twenty-four of these fields default to "" and are set one at a time.
     */
    private String ycgqdlaa = "";
    private String ycgqdlab = "";
    private String ycgqdlac = "";
    private String ycgqdlad = "";
    private String ycgqdlba = "";
    private String ycgqdlbb = "";
    private String ycgqdlbc = "";
    private String ycgqdlbd = "";
    /**
     * The chjwd group is declared in the order aa, ba, ab, bb rather than alphabetically.
     * Behaviour does not depend on declaration order. Code that lists fields by reflection cannot
     * count on this order, since Class.getDeclaredFields makes no ordering promise.
     */
    private String chjwdaa = "";
    private String chjwdba = "";
    private String chjwdab = "";
    private String chjwdbb = "";
    private String kzmkdy = "";
    /**
     * No setter here checks its argument against any other field, so values that contradict each
     * other can sit side by side. Consistency is left to whoever fills the instance.
     */
    private String jdfhz = "";
    private String rykqdlb = "";
    //节气门相对位置A
    private String jqmxdwza = "";
    //环境温度
    private String hjwd = "";
    //节气门相对位置B
    private String jqmxdwzb = "";
    //节气门相对位置C
    private String jqmxdwzc = "";
    //节气门相对位置D
    private String jqmxdwzd = "";
    //节气门相对位置E
    private String jqmxdwze = "";
    //节气门相对位置F
    private String jqmxdwzf = "";
    /**
     * zldjqmzxqkz is separate storage from the jqmxdwz group above and from the zljqmzxqakz pair
     * further down. Each getter reads only its own field.
     */
    private String zldjqmzxqkz = "";
    private String gzzsqdlyzsj = "";
    private String qcgzmhdyzsj = "";
    private String cloillx = "";
    private String jjrlbfb = "";
    /**
     * Getter and setter names are built from the field name. Renaming this field and its accessors
     * changes the JavaBeans property name too, which breaks any caller that looks the property up
     * by name.
     */
    private String ryzfpfxtzqjdyl = "";
    private String ryzqpfxtzqyl = "";
    /**
     * fycgqdqryxza to fycgqcqryxzb are four independent values ending in a or b. None of them is
     * computed from the dqryxz or cqryxz fields declared earlier.
     */
    private String fycgqdqryxza = "";
    private String fycgqcqryxza = "";
    private String fycgqdqryxzb = "";
    private String fycgqcqryxzb = "";
    private String ygjdyl = "";
    private String ymtbwz = "";
    private String hhdlssdcsj = "";
    private String fdjjywd = "";
    //喷油正时
    private String pyzs = "";
    /**
     * fdjgyl is its own field. The class has no nested grouping objects, so related values sit
     * side by side as separate fields and each must be set on its own.
     */
    private String fdjgyl = "";
    //车辆排放要求
    private String clpfyq = "";
    private String jsyzldfdjnzb = "";
    private String sjlnjbfb = "";
    private String fdjcknj = "";
    /**
     * fdjdsnza through fdjdsnze run from a to e. That is five fields rather than the pairs or
     * eight-field blocks used elsewhere, and each is set separately.
     */
    private String fdjdsnza = "";
    private String fdjdsnzb = "";
    private String fdjdsnzc = "";
    private String fdjdsnzd = "";
    private String fdjdsnze = "";
    /**
     * ptocszt is read only through getPtocszt. It is not combined with pto or with any time-like
     * field, and no accessor here touches more than one field.
     */
    private String ptocszt = "";
    private String zdbsqkd = "";
    private String sdbsqkd = "";
    private String yrsdzt = "";
    /**
     * zlkqllcgqa and zlkqllcgqb form an a and b pair. Setting one leaves the other at "" unless it
     * is set too.
     */
    private String zlkqllcgqa = "";
    private String zlkqllcgqb = "";
    //发动机冷却液温度A
    private String fdjlqywda = "";
    //发动机冷却液温度B
    private String fdjlqywdb = "";
    /**
     * jqwdaa to jqwdbc use a first letter a or b and a second letter a to c, six fields in all.
     * They are separate from jqwd declared earlier.
     */
    private String jqwdaa = "";
    private String jqwdab = "";
    private String jqwdac = "";
    private String jqwdba = "";
    private String jqwdbb = "";
    private String jqwdbc = "";
    /**
     * Begins a run of paired fields, through jqllbxdkz, where each name comes in an a version and
     * a b version. The pairs are independent, and nothing checks that both halves are filled.
     */
    private String zlegrazkb = "";
    private String zlegrbzkb = "";
    private String sjegrazkb = "";
    private String sjegrbzkb = "";
    private String egragz = "";
    private String egrbgz = "";
    private String zljqllakz = "";
    private String zljqllbkz = "";
    private String jqllaxdkz = "";
    private String jqllbxdkz = "";
    /**
     * fqzxhwdaa to fqzxhwdbb are a two-by-two set, aa, ab, ba and bb. As with the other blocks,
     * each value is reached only through its own accessor pair.
     */
    private String fqzxhwdaa = "";
    private String fqzxhwdab = "";
    private String fqzxhwdba = "";
    private String fqzxhwdbb = "";
    private String zljqmzxqakz = "";
    private String zljqmzxqbkz = "";
    private String jqmaxdwz = "";
    private String jqmbxdwz = "";
    /**
     * From zldygyla down to fqylcgqb every name comes as an a and b pair. An instance in which
     * only the a side was set reads "" for every b side.
     */
    private String zldygyla = "";
    private String zldygylb = "";
    private String ygyla = "";
    private String ygylb = "";
    private String ygwda = "";
    private String ygwdb = "";
    private String zldpskzyla = "";
    private String zldpskzylb = "";
    private String pskzyla = "";
    private String pskzylb = "";
    /**
     * wlzyqysjqa and wlzyqysjqb are separate from the wlzyq fields further down, despite the
     * shared stem. A caller filling the wlzyq group must set each of these spellings.
     */
    private String wlzyqysjqa = "";
    private String wlzyqysjqb = "";
    private String zldzyyla = "";
    private String zldzyylb = "";
    private String zyylcgqa = "";
    private String zyylcgqb = "";
    private String zyylakzzt = "";
    private String zyylbkzzt = "";
    /**
     * The longest names in this run still follow the pattern of a field plus matching getter and
     * setter. The getter for zldkbjhxzwlzya is getZldkbjhxzwlzya, with only the first letter
     * capitalised.
     */
    private String zldkbjhxzwlzya = "";
    private String zldkbjhxzwlzyb = "";
    private String kbjhxzwlzya = "";
    private String kbjhxzwlzyb = "";
    private String vgtakzzt = "";
    private String vgtbkzzt = "";
    private String zlegrtjfawz = "";
    private String zlegrtjfbwz = "";
    private String fqtjfawz = "";
    private String fqtjfbwz = "";
    private String fqylcgqa = "";
    private String fqylcgqb = "";
    /**
     * wlzyqazs and wlzyqbzs open the wlzyq group. The names after them do not follow one regular
     * pattern, so each value must be matched to its accessor by exact spelling rather than by
     * swapping a single letter.
     */
    private String wlzyqazs = "";
    private String wlzyqbzs = "";
    private String wlzyqaysjjqwe = "";
    private String wlzyqbysjjqwe = "";
    /**
     * wlzyqawljqd and wlzyqawlpqd are separate from the wlzyqb names around them. Each of the
     * eight fields from wlzyqaysjjqwe to wlzyqbwlpqwd has exactly one getter and one setter.
     */
    private String wlzyqawljqd = "";
    private String wlzyqawlpqd = "";
    private String wlzyqbysjjqwd = "";
    private String wlzyqbysjpqwd = "";
    private String wlzyqbwljqwd = "";
    private String wlzyqbwlpqwd = "";
    /**
     * cqlqqwdaa to cqlqqwdbb are four fields in the aa, ab, ba, bb layout. Declaration order here
     * matches the order of their accessors below.
     */
    private String cqlqqwdaa = "";
    private String cqlqqwdab = "";
    private String cqlqqwdba = "";
    private String cqlqqwdbb = "";
    /**
     * fqwdzaa to fqwdzbd are another eight-field block on the aa to bd scheme. A caller that has
     * four readings for each of two letters needs eight setter calls.
     */
    private String fqwdzaa = "";
    private String fqwdzab = "";
    private String fqwdzac = "";
    private String fqwdzad = "";
    private String fqwdzba = "";
    private String fqwdzbb = "";
    private String fqwdzbc = "";
    private String fqwdzbd = "";
    /**
     * cyjwlglqaylc to cyjwlglqbpqkyl are six fields, three ending sets for a and the same three
     * for b. None is derived from the others.
     */
    private String cyjwlglqaylc = "";
    private String cyjwlglqajqkyl = "";
    private String cyjwlglqapqkyl = "";
    private String cyjwlglqbylc = "";
    private String cyjwlglqbjqkyl = "";
    private String cyjwlglqbpqkyl = "";
    /**
     * dpfqajqwdcgq to dpfqbpqwdcgq are four values split by a and b. Each is stored only as the
     * text it was given.
     */
    private String dpfqajqwdcgq = "";
    private String dpfqapqwdcgq = "";
    private String dpfqbjqwdcgq = "";
    private String dpfqbpqwdcgq = "";
    /**
     * nbnoxkzq through noxjhqpmbz are eight separate strings. Pairs with matching letters are not
     * checked for agreement, so "" in one and a value in the other is a state the class accepts.
     */
    private String nbnoxkzq = "";
    private String wbnoxkzq = "";
    private String nbcjzdynoxnte = "";
    private String noxjhqntebz = "";
    private String nbpwkzq = "";
    private String wbpwkzq = "";
    private String nbcjzdypmnte = "";
    private String noxjhqpmbz = "";
    /**
     * fdzzyzsj, fdjzdssj and ptojhszyzsj are stored independently. No arithmetic is done on them,
     * so sums or differences must be computed by the caller after parsing.
     */
    private String fdzzyzsj = "";
    private String fdjzdssj = "";
    private String ptojhszyzsj = "";
    /**
     * eiaecdazyzsj to eiaecdjzyzsj run from a to j, ten fields. Adding another letter means adding
     * a field and its two accessors by hand.
     */
    private String eiaecdazyzsj = "";
    private String eiaecdbzyzsj = "";
    private String eiaecdczyzsj = "";
    private String eiaecddzyzsj = "";
    private String eiaecdezyzsj = "";
    private String eiaecdfzyzsj = "";
    private String eiaecdgzyzsj = "";
    private String eiaecdhzyzsj = "";
    private String eiaecdizyzsj = "";
    private String eiaecdjzyzsj = "";
    /**
     * noxcgqndaa and noxcgqndab are a two-field pair. The pmcgqnd fields further down use aa and
     * ba as their suffixes instead.
     */
    private String noxcgqndaa = "";
    private String noxcgqndab = "";
    //进气歧管温度
    private String jqqgbmwd = "";
    /**
     * sjpzsh, zlpksh, sjgyw and noxjgmsjh are four unrelated strings as far as this class goes.
     * None of their setters affects another field.
     */
    private String sjpzsh = "";
    private String zlpksh = "";
    private String sjgyw = "";
    private String noxjgmsjh = "";
    private String pmcgqndaa = "";
    private String pmcgqndba = "";
    /**
     * jqqgjdylaa and jqqgjdylbb are separate from jqqgjdylz near the top. Filling one leaves the
     * others at "".
     */
    private String jqqgjdylaa = "";
    private String jqqgjdylbb = "";
    /**
     * Declared last, yet its accessors come first below. Field order and accessor order are
     * independent of each other in Java.
     */
    private String milstatue = "";

    /**
     * Returns the stored reference as is. On a new instance that is "", and after
     * setMilstatue(null) it is null, so calling isEmpty() on the result works in the first case
     * and throws NullPointerException in the second.
     */
    public String getMilstatue() {
        return milstatue;
    }

    /**
     * Overwrites without checking: no trimming, length limit or format test. If it is called
     * twice, the last value wins.
     */
    public void setMilstatue(String milstatue) {
        this.milstatue = milstatue;
    }

    /**
     * Follows the same pattern as every getter below: one field read, no copying or formatting and
     * no side effect. Repeated calls return the same value until a setter changes it.
     */
    public String getHphm() {
        return hphm;
    }

    /**
     * String is immutable, so keeping the caller's reference cannot let later changes elsewhere
     * alter this field. Only another call to setHphm can change it.
     */
    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    /**
     * The class does not override equals or hashCode, so two instances holding identical values
     * are still unequal under equals. Comparing records means comparing their getters one by one.
     */
    public String getRylx() {
        return rylx;
    }

    public void setRylx(String rylx) {
        this.rylx = rylx;
    }

    /**
     * A getter result may be "", a real value or null. Callers that treat "" as missing must also
     * handle null, because the setter does not turn null back into the default.
     */
    public String getCmd() {
        return cmd;
    }

    /**
     * toString is not overridden, so printing an instance shows only the class name and an
     * identity hash. Logging a record means reading the fields through their getters.
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * The class declares no interfaces, so it does not implement java.io.Serializable, and passing
     * an instance to ObjectOutputStream.writeObject throws NotSerializableException.
     */
    public String getGzdm() {
        return gzdm;
    }

    /**
     * There is no copy constructor or clone method. Duplicating an instance means calling every
     * setter with the matching getter's value, and a field missed in that copy stays "" on the new
     * object.
     */
    public void setGzdm(String gzdm) {
        this.gzdm = gzdm;
    }

    public String getMilxslc() {
        return milxslc;
    }

    public void setMilxslc(String milxslc) {
        this.milxslc = milxslc;
    }

    public String getDzdjzgzm() {
        return dzdjzgzm;
    }

    public void setDzdjzgzm(String dzdjzgzm) {
        this.dzdjzgzm = dzdjzgzm;
    }

    public String getRyxitzta() {
        return ryxitzta;
    }

    public void setRyxitzta(String ryxitzta) {
        this.ryxitzta = ryxitzta;
    }

    public String getRyxitztb() {
        return ryxitztb;
    }

    public void setRyxitztb(String ryxitztb) {
        this.ryxitztb = ryxitztb;
    }

    public String getFujsz() {
        return fujsz;
    }

    public void setFujsz(String fujsz) {
        this.fujsz = fujsz;
    }

    /**
     * Returns the value from setLqywd, which is unrelated to fdjlqywda and fdjlqywdb. Reading this
     * getter never falls back to those fields when it holds "".
     */
    public String getLqywd() {
        return lqywd;
    }

    public void setLqywd(String lqywd) {
        this.lqywd = lqywd;
    }

    public String getDqryxzza() {
        return dqryxzza;
    }

    public void setDqryxzza(String dqryxzza) {
        this.dqryxzza = dqryxzza;
    }

    public String getCqryxzza() {
        return cqryxzza;
    }

    public void setCqryxzza(String cqryxzza) {
        this.cqryxzza = cqryxzza;
    }

    public String getDqryxzzb() {
        return dqryxzzb;
    }

    public void setDqryxzzb(String dqryxzzb) {
        this.dqryxzzb = dqryxzzb;
    }

    public String getCqryxzzb() {
        return cqryxzzb;
    }

    public void setCqryxzzb(String cqryxzzb) {
        this.cqryxzzb = cqryxzzb;
    }

    public String getYgylz() {
        return ygylz;
    }

    public void setYgylz(String ygylz) {
        this.ygylz = ygylz;
    }

    /**
     * Reads only jqqgjdylz. jqqgjdylaa and jqqgjdylbb have their own getters near the end of the
     * class.
     */
    public String getJqqgjdylz() {
        return jqqgjdylz;
    }

    public void setJqqgjdylz(String jqqgjdylz) {
        this.jqqgjdylz = jqqgjdylz;
    }

    public String getFdjzs() {
        return fdjzs;
    }

    public void setFdjzs(String fdjzs) {
        this.fdjzs = fdjzs;
    }

    public String getCscgq() {
        return cscgq;
    }

    public void setCscgq(String cscgq) {
        this.cscgq = cscgq;
    }

    public String getQgdhtqj() {
        return qgdhtqj;
    }

    public void setQgdhtqj(String qgdhtqj) {
        this.qgdhtqj = qgdhtqj;
    }

    /**
     * Returns jqwd alone. The six jqwdaa to jqwdbc values are not summarised or averaged into it.
     */
    public String getJqwd() {
        return jqwd;
    }

    public void setJqwd(String jqwd) {
        this.jqwd = jqwd;
    }

    public String getLzkqjql() {
        return lzkqjql;
    }

    public void setLzkqjql(String lzkqjql) {
        this.lzkqjql = lzkqjql;
    }

    public String getJqmjdwz() {
        return jqmjdwz;
    }

    public void setJqmjdwz(String jqmjdwz) {
        this.jqmjdwz = jqmjdwz;
    }

    public String getZleckqps() {
        return zleckqps;
    }

    public void setZleckqps(String zleckqps) {
        this.zleckqps = zleckqps;
    }

    public String getYcgqwz() {
        return ycgqwz;
    }

    public void setYcgqwz(String ycgqwz) {
        this.ycgqwz = ycgqwz;
    }

    /**
     * Accessor names keep the field's lowercase suffix. The getter for ycgqscdyba is
     * getYcgqscdyba, with only the first letter of the field capitalised.
     */
    public String getYcgqscdyaa() {
        return ycgqscdyaa;
    }

    public void setYcgqscdyaa(String ycgqscdyaa) {
        this.ycgqscdyaa = ycgqscdyaa;
    }

    public String getYcgqscdyab() {
        return ycgqscdyab;
    }

    public void setYcgqscdyab(String ycgqscdyab) {
        this.ycgqscdyab = ycgqscdyab;
    }

    public String getYcgqscdyac() {
        return ycgqscdyac;
    }

    public void setYcgqscdyac(String ycgqscdyac) {
        this.ycgqscdyac = ycgqscdyac;
    }

    public String getYcgqscdyad() {
        return ycgqscdyad;
    }

    public void setYcgqscdyad(String ycgqscdyad) {
        this.ycgqscdyad = ycgqscdyad;
    }

    public String getYcgqscdyba() {
        return ycgqscdyba;
    }

    public void setYcgqscdyba(String ycgqscdyba) {
        this.ycgqscdyba = ycgqscdyba;
    }

    public String getYcgqscdybb() {
        return ycgqscdybb;
    }

    public void setYcgqscdybb(String ycgqscdybb) {
        this.ycgqscdybb = ycgqscdybb;
    }

    public String getYcgqscdybc() {
        return ycgqscdybc;
    }

    public void setYcgqscdybc(String ycgqscdybc) {
        this.ycgqscdybc = ycgqscdybc;
    }

    public String getYcgqscdybd() {
        return ycgqscdybd;
    }

    public void setYcgqscdybd(String ycgqscdybd) {
        this.ycgqscdybd = ycgqscdybd;
    }

    public String getDqryxzaa() {
        return dqryxzaa;
    }

    public void setDqryxzaa(String dqryxzaa) {
        this.dqryxzaa = dqryxzaa;
    }

    public String getDqryxzab() {
        return dqryxzab;
    }

    public void setDqryxzab(String dqryxzab) {
        this.dqryxzab = dqryxzab;
    }

    public String getDqryxzac() {
        return dqryxzac;
    }

    public void setDqryxzac(String dqryxzac) {
        this.dqryxzac = dqryxzac;
    }

    public String getDqryxzad() {
        return dqryxzad;
    }

    public void setDqryxzad(String dqryxzad) {
        this.dqryxzad = dqryxzad;
    }

    public String getDqryxzba() {
        return dqryxzba;
    }

    public void setDqryxzba(String dqryxzba) {
        this.dqryxzba = dqryxzba;
    }

    public String getDqryxzbb() {
        return dqryxzbb;
    }

    public void setDqryxzbb(String dqryxzbb) {
        this.dqryxzbb = dqryxzbb;
    }

    public String getDqryxzbc() {
        return dqryxzbc;
    }

    public void setDqryxzbc(String dqryxzbc) {
        this.dqryxzbc = dqryxzbc;
    }

    public String getDqryxzbd() {
        return dqryxzbd;
    }

    public void setDqryxzbd(String dqryxzbd) {
        this.dqryxzbd = dqryxzbd;
    }

    public String getClobdrz() {
        return clobdrz;
    }

    public void setClobdrz(String clobdrz) {
        this.clobdrz = clobdrz;
    }

    public String getYcgawzz() {
        return ycgawzz;
    }

    public void setYcgawzz(String ycgawzz) {
        this.ycgawzz = ycgawzz;
    }

    public String getPto() {
        return pto;
    }

    public void setPto(String pto) {
        this.pto = pto;
    }

    public String getFdyxsj() {
        return fdyxsj;
    }

    public void setFdyxsj(String fdyxsj) {
        this.fdyxsj = fdyxsj;
    }

    public String getXdqgzkryyl() {
        return xdqgzkryyl;
    }

    public void setXdqgzkryyl(String xdqgzkryyl) {
        this.xdqgzkryyl = xdqgzkryyl;
    }

    /**
     * getYgyl reads ygyl only. A caller reading ygylz or ygyla by mistake gets a different and
     * possibly empty value, with no error to show the mix-up.
     */
    public String getYgyl() {
        return ygyl;
    }

    public void setYgyl(String ygyl) {
        this.ygyl = ygyl;
    }

    public String getDlbaa() {
        return dlbaa;
    }

    public void setDlbaa(String dlbaa) {
        this.dlbaa = dlbaa;
    }

    public String getDlbab() {
        return dlbab;
    }

    public void setDlbab(String dlbab) {
        this.dlbab = dlbab;
    }

    public String getDlbac() {
        return dlbac;
    }

    public void setDlbac(String dlbac) {
        this.dlbac = dlbac;
    }

    public String getDlbad() {
        return dlbad;
    }

    public void setDlbad(String dlbad) {
        this.dlbad = dlbad;
    }

    public String getDlbba() {
        return dlbba;
    }

    public void setDlbba(String dlbba) {
        this.dlbba = dlbba;
    }

    public String getDlbbb() {
        return dlbbb;
    }

    public void setDlbbb(String dlbbb) {
        this.dlbbb = dlbbb;
    }

    public String getDlbbc() {
        return dlbbc;
    }

    public void setDlbbc(String dlbbc) {
        this.dlbbc = dlbbc;
    }

    public String getDlbbd() {
        return dlbbd;
    }

    public void setDlbbd(String dlbbd) {
        this.dlbbd = dlbbd;
    }

    public String getYcgqdyaa() {
        return ycgqdyaa;
    }

    public void setYcgqdyaa(String ycgqdyaa) {
        this.ycgqdyaa = ycgqdyaa;
    }

    public String getYcgqdyab() {
        return ycgqdyab;
    }

    public void setYcgqdyab(String ycgqdyab) {
        this.ycgqdyab = ycgqdyab;
    }

    public String getYcgqdyac() {
        return ycgqdyac;
    }

    public void setYcgqdyac(String ycgqdyac) {
        this.ycgqdyac = ycgqdyac;
    }

    public String getYcgqdyad() {
        return ycgqdyad;
    }

    public void setYcgqdyad(String ycgqdyad) {
        this.ycgqdyad = ycgqdyad;
    }

    public String getYcgqdyba() {
        return ycgqdyba;
    }

    public void setYcgqdyba(String ycgqdyba) {
        this.ycgqdyba = ycgqdyba;
    }

    public String getYcgqdybb() {
        return ycgqdybb;
    }

    public void setYcgqdybb(String ycgqdybb) {
        this.ycgqdybb = ycgqdybb;
    }

    public String getYcgqdybc() {
        return ycgqdybc;
    }

    public void setYcgqdybc(String ycgqdybc) {
        this.ycgqdybc = ycgqdybc;
    }

    public String getYcgqdybd() {
        return ycgqdybd;
    }

    public void setYcgqdybd(String ycgqdybd) {
        this.ycgqdybd = ycgqdybd;
    }

    public String getZldegr() {
        return zldegr;
    }

    public void setZldegr(String zldegr) {
        this.zldegr = zldegr;
    }

    public String getEgrfqgz() {
        return egrfqgz;
    }

    public void setEgrfqgz(String egrfqgz) {
        this.egrfqgz = egrfqgz;
    }

    public String getZlzfjh() {
        return zlzfjh;
    }

    public void setZlzfjh(String zlzfjh) {
        this.zlzfjh = zlzfjh;
    }

    public String getRyywsr() {
        return ryywsr;
    }

    public void setRyywsr(String ryywsr) {
        this.ryywsr = ryywsr;
    }

    public String getQcgzmhcs() {
        return qcgzmhcs;
    }

    public void setQcgzmhcs(String qcgzmhcs) {
        this.qcgzmhcs = qcgzmhcs;
    }

    public String getQigzmhjl() {
        return qigzmhjl;
    }

    public void setQigzmhjl(String qigzmhjl) {
        this.qigzmhjl = qigzmhjl;
    }

    public String getRyzqyaz() {
        return ryzqyaz;
    }

    public void setRyzqyaz(String ryzqyaz) {
        this.ryzqyaz = ryzqyaz;
    }

    public String getDqy() {
        return dqy;
    }

    public void setDqy(String dqy) {
        this.dqy = dqy;
    }

    public String getDlbaaz() {
        return dlbaaz;
    }

    public void setDlbaaz(String dlbaaz) {
        this.dlbaaz = dlbaaz;
    }

    /**
     * Reads dlbabz, the z-suffixed twin of dlbab. Nothing reads both, so the two can hold
     * different values at the same time.
     */
    public String getDlbabz() {
        return dlbabz;
    }

    public void setDlbabz(String dlbabz) {
        this.dlbabz = dlbabz;
    }

    public String getDlbacz() {
        return dlbacz;
    }

    public void setDlbacz(String dlbacz) {
        this.dlbacz = dlbacz;
    }

    public String getDlbadz() {
        return dlbadz;
    }

    public void setDlbadz(String dlbadz) {
        this.dlbadz = dlbadz;
    }

    public String getDlbbaz() {
        return dlbbaz;
    }

    public void setDlbbaz(String dlbbaz) {
        this.dlbbaz = dlbbaz;
    }

    public String getDlbbbz() {
        return dlbbbz;
    }

    public void setDlbbbz(String dlbbbz) {
        this.dlbbbz = dlbbbz;
    }

    public String getDlbbcz() {
        return dlbbcz;
    }

    public void setDlbbcz(String dlbbcz) {
        this.dlbbcz = dlbbcz;
    }

    public String getDlbbdz() {
        return dlbbdz;
    }

    public void setDlbbdz(String dlbbdz) {
        this.dlbbdz = dlbbdz;
    }

    public String getYcgqdlaa() {
        return ycgqdlaa;
    }

    public void setYcgqdlaa(String ycgqdlaa) {
        this.ycgqdlaa = ycgqdlaa;
    }

    public String getYcgqdlab() {
        return ycgqdlab;
    }

    public void setYcgqdlab(String ycgqdlab) {
        this.ycgqdlab = ycgqdlab;
    }

    public String getYcgqdlac() {
        return ycgqdlac;
    }

    public void setYcgqdlac(String ycgqdlac) {
        this.ycgqdlac = ycgqdlac;
    }

    public String getYcgqdlad() {
        return ycgqdlad;
    }

    public void setYcgqdlad(String ycgqdlad) {
        this.ycgqdlad = ycgqdlad;
    }

    public String getYcgqdlba() {
        return ycgqdlba;
    }

    public void setYcgqdlba(String ycgqdlba) {
        this.ycgqdlba = ycgqdlba;
    }

    public String getYcgqdlbb() {
        return ycgqdlbb;
    }

    public void setYcgqdlbb(String ycgqdlbb) {
        this.ycgqdlbb = ycgqdlbb;
    }

    public String getYcgqdlbc() {
        return ycgqdlbc;
    }

    public void setYcgqdlbc(String ycgqdlbc) {
        this.ycgqdlbc = ycgqdlbc;
    }

    public String getYcgqdlbd() {
        return ycgqdlbd;
    }

    public void setYcgqdlbd(String ycgqdlbd) {
        this.ycgqdlbd = ycgqdlbd;
    }

    public String getChjwdaa() {
        return chjwdaa;
    }

    public void setChjwdaa(String chjwdaa) {
        this.chjwdaa = chjwdaa;
    }

    public String getChjwdba() {
        return chjwdba;
    }

    public void setChjwdba(String chjwdba) {
        this.chjwdba = chjwdba;
    }

    /**
     * Returns chjwdab, whose getter sits after getChjwdba because the accessors follow the
     * declaration order aa, ba, ab, bb. The methods do not depend on one another's position.
     */
    public String getChjwdab() {
        return chjwdab;
    }

    public void setChjwdab(String chjwdab) {
        this.chjwdab = chjwdab;
    }

    public String getChjwdbb() {
        return chjwdbb;
    }

    public void setChjwdbb(String chjwdbb) {
        this.chjwdbb = chjwdbb;
    }

    public String getKzmkdy() {
        return kzmkdy;
    }

    public void setKzmkdy(String kzmkdy) {
        this.kzmkdy = kzmkdy;
    }

    public String getJdfhz() {
        return jdfhz;
    }

    public void setJdfhz(String jdfhz) {
        this.jdfhz = jdfhz;
    }

    public String getRykqdlb() {
        return rykqdlb;
    }

    public void setRykqdlb(String rykqdlb) {
        this.rykqdlb = rykqdlb;
    }

    public String getJqmxdwza() {
        return jqmxdwza;
    }

    public void setJqmxdwza(String jqmxdwza) {
        this.jqmxdwza = jqmxdwza;
    }

    /**
     * getHjwd sits between the jqmxdwza and jqmxdwzb accessors because it follows the field order.
     * It shares no state with them.
     */
    public String getHjwd() {
        return hjwd;
    }

    public void setHjwd(String hjwd) {
        this.hjwd = hjwd;
    }

    public String getJqmxdwzb() {
        return jqmxdwzb;
    }

    public void setJqmxdwzb(String jqmxdwzb) {
        this.jqmxdwzb = jqmxdwzb;
    }

    public String getJqmxdwzc() {
        return jqmxdwzc;
    }

    public void setJqmxdwzc(String jqmxdwzc) {
        this.jqmxdwzc = jqmxdwzc;
    }

    public String getJqmxdwzd() {
        return jqmxdwzd;
    }

    public void setJqmxdwzd(String jqmxdwzd) {
        this.jqmxdwzd = jqmxdwzd;
    }

    public String getJqmxdwze() {
        return jqmxdwze;
    }

    public void setJqmxdwze(String jqmxdwze) {
        this.jqmxdwze = jqmxdwze;
    }

    public String getJqmxdwzf() {
        return jqmxdwzf;
    }

    public void setJqmxdwzf(String jqmxdwzf) {
        this.jqmxdwzf = jqmxdwzf;
    }

    public String getZldjqmzxqkz() {
        return zldjqmzxqkz;
    }

    public void setZldjqmzxqkz(String zldjqmzxqkz) {
        this.zldjqmzxqkz = zldjqmzxqkz;
    }

    public String getGzzsqdlyzsj() {
        return gzzsqdlyzsj;
    }

    public void setGzzsqdlyzsj(String gzzsqdlyzsj) {
        this.gzzsqdlyzsj = gzzsqdlyzsj;
    }

    public String getQcgzmhdyzsj() {
        return qcgzmhdyzsj;
    }

    public void setQcgzmhdyzsj(String qcgzmhdyzsj) {
        this.qcgzmhdyzsj = qcgzmhdyzsj;
    }

    public String getCloillx() {
        return cloillx;
    }

    public void setCloillx(String cloillx) {
        this.cloillx = cloillx;
    }

    public String getJjrlbfb() {
        return jjrlbfb;
    }

    public void setJjrlbfb(String jjrlbfb) {
        this.jjrlbfb = jjrlbfb;
    }

    public String getRyzfpfxtzqjdyl() {
        return ryzfpfxtzqjdyl;
    }

    public void setRyzfpfxtzqjdyl(String ryzfpfxtzqjdyl) {
        this.ryzfpfxtzqjdyl = ryzfpfxtzqjdyl;
    }

    public String getRyzqpfxtzqyl() {
        return ryzqpfxtzqyl;
    }

    public void setRyzqpfxtzqyl(String ryzqpfxtzqyl) {
        this.ryzqpfxtzqyl = ryzqpfxtzqyl;
    }

    /**
     * The fycgq getters return their stored text as is. No correction, scaling or sign handling is
     * applied, so a value like "-3.1" comes back exactly as set.
     */
    public String getFycgqdqryxza() {
        return fycgqdqryxza;
    }

    public void setFycgqdqryxza(String fycgqdqryxza) {
        this.fycgqdqryxza = fycgqdqryxza;
    }

    public String getFycgqcqryxza() {
        return fycgqcqryxza;
    }

    public void setFycgqcqryxza(String fycgqcqryxza) {
        this.fycgqcqryxza = fycgqcqryxza;
    }

    public String getFycgqdqryxzb() {
        return fycgqdqryxzb;
    }

    public void setFycgqdqryxzb(String fycgqdqryxzb) {
        this.fycgqdqryxzb = fycgqdqryxzb;
    }

    public String getFycgqcqryxzb() {
        return fycgqcqryxzb;
    }

    public void setFycgqcqryxzb(String fycgqcqryxzb) {
        this.fycgqcqryxzb = fycgqcqryxzb;
    }

    public String getYgjdyl() {
        return ygjdyl;
    }

    public void setYgjdyl(String ygjdyl) {
        this.ygjdyl = ygjdyl;
    }

    public String getYmtbwz() {
        return ymtbwz;
    }

    public void setYmtbwz(String ymtbwz) {
        this.ymtbwz = ymtbwz;
    }

    public String getHhdlssdcsj() {
        return hhdlssdcsj;
    }

    public void setHhdlssdcsj(String hhdlssdcsj) {
        this.hhdlssdcsj = hhdlssdcsj;
    }

    public String getFdjjywd() {
        return fdjjywd;
    }

    public void setFdjjywd(String fdjjywd) {
        this.fdjjywd = fdjjywd;
    }

    public String getPyzs() {
        return pyzs;
    }

    public void setPyzs(String pyzs) {
        this.pyzs = pyzs;
    }

    public String getFdjgyl() {
        return fdjgyl;
    }

    public void setFdjgyl(String fdjgyl) {
        this.fdjgyl = fdjgyl;
    }

    public String getClpfyq() {
        return clpfyq;
    }

    public void setClpfyq(String clpfyq) {
        this.clpfyq = clpfyq;
    }

    public String getJsyzldfdjnzb() {
        return jsyzldfdjnzb;
    }

    public void setJsyzldfdjnzb(String jsyzldfdjnzb) {
        this.jsyzldfdjnzb = jsyzldfdjnzb;
    }

    public String getSjlnjbfb() {
        return sjlnjbfb;
    }

    public void setSjlnjbfb(String sjlnjbfb) {
        this.sjlnjbfb = sjlnjbfb;
    }

    public String getFdjcknj() {
        return fdjcknj;
    }

    public void setFdjcknj(String fdjcknj) {
        this.fdjcknj = fdjcknj;
    }

    /**
     * Reads only fdjdsnza. The four sibling fields up to fdjdsnze keep their own values.
     */
    public String getFdjdsnza() {
        return fdjdsnza;
    }

    public void setFdjdsnza(String fdjdsnza) {
        this.fdjdsnza = fdjdsnza;
    }

    public String getFdjdsnzb() {
        return fdjdsnzb;
    }

    public void setFdjdsnzb(String fdjdsnzb) {
        this.fdjdsnzb = fdjdsnzb;
    }

    public String getFdjdsnzc() {
        return fdjdsnzc;
    }

    public void setFdjdsnzc(String fdjdsnzc) {
        this.fdjdsnzc = fdjdsnzc;
    }

    public String getFdjdsnzd() {
        return fdjdsnzd;
    }

    public void setFdjdsnzd(String fdjdsnzd) {
        this.fdjdsnzd = fdjdsnzd;
    }

    public String getFdjdsnze() {
        return fdjdsnze;
    }

    public void setFdjdsnze(String fdjdsnze) {
        this.fdjdsnze = fdjdsnze;
    }

    public String getPtocszt() {
        return ptocszt;
    }

    public void setPtocszt(String ptocszt) {
        this.ptocszt = ptocszt;
    }

    public String getZdbsqkd() {
        return zdbsqkd;
    }

    public void setZdbsqkd(String zdbsqkd) {
        this.zdbsqkd = zdbsqkd;
    }

    public String getSdbsqkd() {
        return sdbsqkd;
    }

    public void setSdbsqkd(String sdbsqkd) {
        this.sdbsqkd = sdbsqkd;
    }

    public String getYrsdzt() {
        return yrsdzt;
    }

    public void setYrsdzt(String yrsdzt) {
        this.yrsdzt = yrsdzt;
    }

    public String getZlkqllcgqa() {
        return zlkqllcgqa;
    }

    public void setZlkqllcgqa(String zlkqllcgqa) {
        this.zlkqllcgqa = zlkqllcgqa;
    }

    public String getZlkqllcgqb() {
        return zlkqllcgqb;
    }

    public void setZlkqllcgqb(String zlkqllcgqb) {
        this.zlkqllcgqb = zlkqllcgqb;
    }

    public String getFdjlqywda() {
        return fdjlqywda;
    }

    public void setFdjlqywda(String fdjlqywda) {
        this.fdjlqywda = fdjlqywda;
    }

    public String getFdjlqywdb() {
        return fdjlqywdb;
    }

    public void setFdjlqywdb(String fdjlqywdb) {
        this.fdjlqywdb = fdjlqywdb;
    }

    public String getJqwdaa() {
        return jqwdaa;
    }

    public void setJqwdaa(String jqwdaa) {
        this.jqwdaa = jqwdaa;
    }

    public String getJqwdab() {
        return jqwdab;
    }

    public void setJqwdab(String jqwdab) {
        this.jqwdab = jqwdab;
    }

    public String getJqwdac() {
        return jqwdac;
    }

    public void setJqwdac(String jqwdac) {
        this.jqwdac = jqwdac;
    }

    public String getJqwdba() {
        return jqwdba;
    }

    public void setJqwdba(String jqwdba) {
        this.jqwdba = jqwdba;
    }

    public String getJqwdbb() {
        return jqwdbb;
    }

    public void setJqwdbb(String jqwdbb) {
        this.jqwdbb = jqwdbb;
    }

    public String getJqwdbc() {
        return jqwdbc;
    }

    public void setJqwdbc(String jqwdbc) {
        this.jqwdbc = jqwdbc;
    }

    /**
     * Returns zlegrazkb alone. sjegrazkb, declared two fields later, is a separate value and is
     * not compared with it here.
     */
    public String getZlegrazkb() {
        return zlegrazkb;
    }

    public void setZlegrazkb(String zlegrazkb) {
        this.zlegrazkb = zlegrazkb;
    }

    public String getZlegrbzkb() {
        return zlegrbzkb;
    }

    public void setZlegrbzkb(String zlegrbzkb) {
        this.zlegrbzkb = zlegrbzkb;
    }

    public String getSjegrazkb() {
        return sjegrazkb;
    }

    public void setSjegrazkb(String sjegrazkb) {
        this.sjegrazkb = sjegrazkb;
    }

    public String getSjegrbzkb() {
        return sjegrbzkb;
    }

    public void setSjegrbzkb(String sjegrbzkb) {
        this.sjegrbzkb = sjegrbzkb;
    }

    public String getEgragz() {
        return egragz;
    }

    public void setEgragz(String egragz) {
        this.egragz = egragz;
    }

    public String getEgrbgz() {
        return egrbgz;
    }

    public void setEgrbgz(String egrbgz) {
        this.egrbgz = egrbgz;
    }

    public String getZljqllakz() {
        return zljqllakz;
    }

    public void setZljqllakz(String zljqllakz) {
        this.zljqllakz = zljqllakz;
    }

    public String getZljqllbkz() {
        return zljqllbkz;
    }

    public void setZljqllbkz(String zljqllbkz) {
        this.zljqllbkz = zljqllbkz;
    }

    public String getJqllaxdkz() {
        return jqllaxdkz;
    }

    public void setJqllaxdkz(String jqllaxdkz) {
        this.jqllaxdkz = jqllaxdkz;
    }

    public String getJqllbxdkz() {
        return jqllbxdkz;
    }

    public void setJqllbxdkz(String jqllbxdkz) {
        this.jqllbxdkz = jqllbxdkz;
    }

    public String getFqzxhwdaa() {
        return fqzxhwdaa;
    }

    public void setFqzxhwdaa(String fqzxhwdaa) {
        this.fqzxhwdaa = fqzxhwdaa;
    }

    public String getFqzxhwdab() {
        return fqzxhwdab;
    }

    public void setFqzxhwdab(String fqzxhwdab) {
        this.fqzxhwdab = fqzxhwdab;
    }

    public String getFqzxhwdba() {
        return fqzxhwdba;
    }

    public void setFqzxhwdba(String fqzxhwdba) {
        this.fqzxhwdba = fqzxhwdba;
    }

    public String getFqzxhwdbb() {
        return fqzxhwdbb;
    }

    public void setFqzxhwdbb(String fqzxhwdbb) {
        this.fqzxhwdbb = fqzxhwdbb;
    }

    public String getZljqmzxqakz() {
        return zljqmzxqakz;
    }

    public void setZljqmzxqakz(String zljqmzxqakz) {
        this.zljqmzxqakz = zljqmzxqakz;
    }

    public String getZljqmzxqbkz() {
        return zljqmzxqbkz;
    }

    public void setZljqmzxqbkz(String zljqmzxqbkz) {
        this.zljqmzxqbkz = zljqmzxqbkz;
    }

    public String getJqmaxdwz() {
        return jqmaxdwz;
    }

    public void setJqmaxdwz(String jqmaxdwz) {
        this.jqmaxdwz = jqmaxdwz;
    }

    public String getJqmbxdwz() {
        return jqmbxdwz;
    }

    public void setJqmbxdwz(String jqmbxdwz) {
        this.jqmbxdwz = jqmbxdwz;
    }

    public String getZldygyla() {
        return zldygyla;
    }

    public void setZldygyla(String zldygyla) {
        this.zldygyla = zldygyla;
    }

    public String getZldygylb() {
        return zldygylb;
    }

    public void setZldygylb(String zldygylb) {
        this.zldygylb = zldygylb;
    }

    public String getYgyla() {
        return ygyla;
    }

    public void setYgyla(String ygyla) {
        this.ygyla = ygyla;
    }

    public String getYgylb() {
        return ygylb;
    }

    public void setYgylb(String ygylb) {
        this.ygylb = ygylb;
    }

    public String getYgwda() {
        return ygwda;
    }

    public void setYgwda(String ygwda) {
        this.ygwda = ygwda;
    }

    public String getYgwdb() {
        return ygwdb;
    }

    public void setYgwdb(String ygwdb) {
        this.ygwdb = ygwdb;
    }

    public String getZldpskzyla() {
        return zldpskzyla;
    }

    public void setZldpskzyla(String zldpskzyla) {
        this.zldpskzyla = zldpskzyla;
    }

    public String getZldpskzylb() {
        return zldpskzylb;
    }

    public void setZldpskzylb(String zldpskzylb) {
        this.zldpskzylb = zldpskzylb;
    }

    public String getPskzyla() {
        return pskzyla;
    }

    public void setPskzyla(String pskzyla) {
        this.pskzyla = pskzyla;
    }

    public String getPskzylb() {
        return pskzylb;
    }

    public void setPskzylb(String pskzylb) {
        this.pskzylb = pskzylb;
    }

    /**
     * Reads wlzyqysjqa, not any of the wlzyqa fields further down.
     */
    public String getWlzyqysjqa() {
        return wlzyqysjqa;
    }

    public void setWlzyqysjqa(String wlzyqysjqa) {
        this.wlzyqysjqa = wlzyqysjqa;
    }

    public String getWlzyqysjqb() {
        return wlzyqysjqb;
    }

    public void setWlzyqysjqb(String wlzyqysjqb) {
        this.wlzyqysjqb = wlzyqysjqb;
    }

    public String getZldzyyla() {
        return zldzyyla;
    }

    public void setZldzyyla(String zldzyyla) {
        this.zldzyyla = zldzyyla;
    }

    public String getZldzyylb() {
        return zldzyylb;
    }

    public void setZldzyylb(String zldzyylb) {
        this.zldzyylb = zldzyylb;
    }

    public String getZyylcgqa() {
        return zyylcgqa;
    }

    public void setZyylcgqa(String zyylcgqa) {
        this.zyylcgqa = zyylcgqa;
    }

    public String getZyylcgqb() {
        return zyylcgqb;
    }

    public void setZyylcgqb(String zyylcgqb) {
        this.zyylcgqb = zyylcgqb;
    }

    public String getZyylakzzt() {
        return zyylakzzt;
    }

    public void setZyylakzzt(String zyylakzzt) {
        this.zyylakzzt = zyylakzzt;
    }

    public String getZyylbkzzt() {
        return zyylbkzzt;
    }

    public void setZyylbkzzt(String zyylbkzzt) {
        this.zyylbkzzt = zyylbkzzt;
    }

    public String getZldkbjhxzwlzya() {
        return zldkbjhxzwlzya;
    }

    public void setZldkbjhxzwlzya(String zldkbjhxzwlzya) {
        this.zldkbjhxzwlzya = zldkbjhxzwlzya;
    }

    public String getZldkbjhxzwlzyb() {
        return zldkbjhxzwlzyb;
    }

    public void setZldkbjhxzwlzyb(String zldkbjhxzwlzyb) {
        this.zldkbjhxzwlzyb = zldkbjhxzwlzyb;
    }

    public String getKbjhxzwlzya() {
        return kbjhxzwlzya;
    }

    public void setKbjhxzwlzya(String kbjhxzwlzya) {
        this.kbjhxzwlzya = kbjhxzwlzya;
    }

    public String getKbjhxzwlzyb() {
        return kbjhxzwlzyb;
    }

    public void setKbjhxzwlzyb(String kbjhxzwlzyb) {
        this.kbjhxzwlzyb = kbjhxzwlzyb;
    }

    public String getVgtakzzt() {
        return vgtakzzt;
    }

    public void setVgtakzzt(String vgtakzzt) {
        this.vgtakzzt = vgtakzzt;
    }

    public String getVgtbkzzt() {
        return vgtbkzzt;
    }

    public void setVgtbkzzt(String vgtbkzzt) {
        this.vgtbkzzt = vgtbkzzt;
    }

    public String getZlegrtjfawz() {
        return zlegrtjfawz;
    }

    public void setZlegrtjfawz(String zlegrtjfawz) {
        this.zlegrtjfawz = zlegrtjfawz;
    }

    public String getZlegrtjfbwz() {
        return zlegrtjfbwz;
    }

    public void setZlegrtjfbwz(String zlegrtjfbwz) {
        this.zlegrtjfbwz = zlegrtjfbwz;
    }

    public String getFqtjfawz() {
        return fqtjfawz;
    }

    public void setFqtjfawz(String fqtjfawz) {
        this.fqtjfawz = fqtjfawz;
    }

    public String getFqtjfbwz() {
        return fqtjfbwz;
    }

    public void setFqtjfbwz(String fqtjfbwz) {
        this.fqtjfbwz = fqtjfbwz;
    }

    public String getFqylcgqa() {
        return fqylcgqa;
    }

    public void setFqylcgqa(String fqylcgqa) {
        this.fqylcgqa = fqylcgqa;
    }

    public String getFqylcgqb() {
        return fqylcgqb;
    }

    public void setFqylcgqb(String fqylcgqb) {
        this.fqylcgqb = fqylcgqb;
    }

    public String getWlzyqazs() {
        return wlzyqazs;
    }

    public void setWlzyqazs(String wlzyqazs) {
        this.wlzyqazs = wlzyqazs;
    }

    public String getWlzyqbzs() {
        return wlzyqbzs;
    }

    public void setWlzyqbzs(String wlzyqbzs) {
        this.wlzyqbzs = wlzyqbzs;
    }

    /**
     * Returns wlzyqaysjjqwe exactly as stored. The spelling of this getter must match the field,
     * with only the first letter raised, for JavaBeans-based access to find it.
     */
    public String getWlzyqaysjjqwe() {
        return wlzyqaysjjqwe;
    }

    public void setWlzyqaysjjqwe(String wlzyqaysjjqwe) {
        this.wlzyqaysjjqwe = wlzyqaysjjqwe;
    }

    public String getWlzyqbysjjqwe() {
        return wlzyqbysjjqwe;
    }

    public void setWlzyqbysjjqwe(String wlzyqbysjjqwe) {
        this.wlzyqbysjjqwe = wlzyqbysjjqwe;
    }

    public String getWlzyqawljqd() {
        return wlzyqawljqd;
    }

    public void setWlzyqawljqd(String wlzyqawljqd) {
        this.wlzyqawljqd = wlzyqawljqd;
    }

    public String getWlzyqawlpqd() {
        return wlzyqawlpqd;
    }

    public void setWlzyqawlpqd(String wlzyqawlpqd) {
        this.wlzyqawlpqd = wlzyqawlpqd;
    }

    public String getWlzyqbysjjqwd() {
        return wlzyqbysjjqwd;
    }

    public void setWlzyqbysjjqwd(String wlzyqbysjjqwd) {
        this.wlzyqbysjjqwd = wlzyqbysjjqwd;
    }

    public String getWlzyqbysjpqwd() {
        return wlzyqbysjpqwd;
    }

    public void setWlzyqbysjpqwd(String wlzyqbysjpqwd) {
        this.wlzyqbysjpqwd = wlzyqbysjpqwd;
    }

    public String getWlzyqbwljqwd() {
        return wlzyqbwljqwd;
    }

    public void setWlzyqbwljqwd(String wlzyqbwljqwd) {
        this.wlzyqbwljqwd = wlzyqbwljqwd;
    }

    public String getWlzyqbwlpqwd() {
        return wlzyqbwlpqwd;
    }

    public void setWlzyqbwlpqwd(String wlzyqbwlpqwd) {
        this.wlzyqbwlpqwd = wlzyqbwlpqwd;
    }

    public String getCqlqqwdaa() {
        return cqlqqwdaa;
    }

    public void setCqlqqwdaa(String cqlqqwdaa) {
        this.cqlqqwdaa = cqlqqwdaa;
    }

    public String getCqlqqwdab() {
        return cqlqqwdab;
    }

    public void setCqlqqwdab(String cqlqqwdab) {
        this.cqlqqwdab = cqlqqwdab;
    }

    public String getCqlqqwdba() {
        return cqlqqwdba;
    }

    public void setCqlqqwdba(String cqlqqwdba) {
        this.cqlqqwdba = cqlqqwdba;
    }

    public String getCqlqqwdbb() {
        return cqlqqwdbb;
    }

    public void setCqlqqwdbb(String cqlqqwdbb) {
        this.cqlqqwdbb = cqlqqwdbb;
    }

    public String getFqwdzaa() {
        return fqwdzaa;
    }

    public void setFqwdzaa(String fqwdzaa) {
        this.fqwdzaa = fqwdzaa;
    }

    public String getFqwdzab() {
        return fqwdzab;
    }

    public void setFqwdzab(String fqwdzab) {
        this.fqwdzab = fqwdzab;
    }

    public String getFqwdzac() {
        return fqwdzac;
    }

    public void setFqwdzac(String fqwdzac) {
        this.fqwdzac = fqwdzac;
    }

    public String getFqwdzad() {
        return fqwdzad;
    }

    public void setFqwdzad(String fqwdzad) {
        this.fqwdzad = fqwdzad;
    }

    public String getFqwdzba() {
        return fqwdzba;
    }

    public void setFqwdzba(String fqwdzba) {
        this.fqwdzba = fqwdzba;
    }

    public String getFqwdzbb() {
        return fqwdzbb;
    }

    public void setFqwdzbb(String fqwdzbb) {
        this.fqwdzbb = fqwdzbb;
    }

    public String getFqwdzbc() {
        return fqwdzbc;
    }

    public void setFqwdzbc(String fqwdzbc) {
        this.fqwdzbc = fqwdzbc;
    }

    public String getFqwdzbd() {
        return fqwdzbd;
    }

    public void setFqwdzbd(String fqwdzbd) {
        this.fqwdzbd = fqwdzbd;
    }

    public String getCyjwlglqaylc() {
        return cyjwlglqaylc;
    }

    public void setCyjwlglqaylc(String cyjwlglqaylc) {
        this.cyjwlglqaylc = cyjwlglqaylc;
    }

    public String getCyjwlglqajqkyl() {
        return cyjwlglqajqkyl;
    }

    public void setCyjwlglqajqkyl(String cyjwlglqajqkyl) {
        this.cyjwlglqajqkyl = cyjwlglqajqkyl;
    }

    public String getCyjwlglqapqkyl() {
        return cyjwlglqapqkyl;
    }

    public void setCyjwlglqapqkyl(String cyjwlglqapqkyl) {
        this.cyjwlglqapqkyl = cyjwlglqapqkyl;
    }

    public String getCyjwlglqbylc() {
        return cyjwlglqbylc;
    }

    public void setCyjwlglqbylc(String cyjwlglqbylc) {
        this.cyjwlglqbylc = cyjwlglqbylc;
    }

    public String getCyjwlglqbjqkyl() {
        return cyjwlglqbjqkyl;
    }

    public void setCyjwlglqbjqkyl(String cyjwlglqbjqkyl) {
        this.cyjwlglqbjqkyl = cyjwlglqbjqkyl;
    }

    public String getCyjwlglqbpqkyl() {
        return cyjwlglqbpqkyl;
    }

    public void setCyjwlglqbpqkyl(String cyjwlglqbpqkyl) {
        this.cyjwlglqbpqkyl = cyjwlglqbpqkyl;
    }

    public String getDpfqajqwdcgq() {
        return dpfqajqwdcgq;
    }

    public void setDpfqajqwdcgq(String dpfqajqwdcgq) {
        this.dpfqajqwdcgq = dpfqajqwdcgq;
    }

    public String getDpfqapqwdcgq() {
        return dpfqapqwdcgq;
    }

    public void setDpfqapqwdcgq(String dpfqapqwdcgq) {
        this.dpfqapqwdcgq = dpfqapqwdcgq;
    }

    public String getDpfqbjqwdcgq() {
        return dpfqbjqwdcgq;
    }

    public void setDpfqbjqwdcgq(String dpfqbjqwdcgq) {
        this.dpfqbjqwdcgq = dpfqbjqwdcgq;
    }

    public String getDpfqbpqwdcgq() {
        return dpfqbpqwdcgq;
    }

    public void setDpfqbpqwdcgq(String dpfqbpqwdcgq) {
        this.dpfqbpqwdcgq = dpfqbpqwdcgq;
    }

    public String getNbnoxkzq() {
        return nbnoxkzq;
    }

    public void setNbnoxkzq(String nbnoxkzq) {
        this.nbnoxkzq = nbnoxkzq;
    }

    public String getWbnoxkzq() {
        return wbnoxkzq;
    }

    public void setWbnoxkzq(String wbnoxkzq) {
        this.wbnoxkzq = wbnoxkzq;
    }

    public String getNbcjzdynoxnte() {
        return nbcjzdynoxnte;
    }

    public void setNbcjzdynoxnte(String nbcjzdynoxnte) {
        this.nbcjzdynoxnte = nbcjzdynoxnte;
    }

    public String getNoxjhqntebz() {
        return noxjhqntebz;
    }

    public void setNoxjhqntebz(String noxjhqntebz) {
        this.noxjhqntebz = noxjhqntebz;
    }

    public String getNbpwkzq() {
        return nbpwkzq;
    }

    public void setNbpwkzq(String nbpwkzq) {
        this.nbpwkzq = nbpwkzq;
    }

    public String getWbpwkzq() {
        return wbpwkzq;
    }

    public void setWbpwkzq(String wbpwkzq) {
        this.wbpwkzq = wbpwkzq;
    }

    public String getNbcjzdypmnte() {
        return nbcjzdypmnte;
    }

    public void setNbcjzdypmnte(String nbcjzdypmnte) {
        this.nbcjzdypmnte = nbcjzdypmnte;
    }

    public String getNoxjhqpmbz() {
        return noxjhqpmbz;
    }

    public void setNoxjhqpmbz(String noxjhqpmbz) {
        this.noxjhqpmbz = noxjhqpmbz;
    }

    public String getFdzzyzsj() {
        return fdzzyzsj;
    }

    public void setFdzzyzsj(String fdzzyzsj) {
        this.fdzzyzsj = fdzzyzsj;
    }

    public String getFdjzdssj() {
        return fdjzdssj;
    }

    public void setFdjzdssj(String fdjzdssj) {
        this.fdjzdssj = fdjzdssj;
    }

    public String getPtojhszyzsj() {
        return ptojhszyzsj;
    }

    public void setPtojhszyzsj(String ptojhszyzsj) {
        this.ptojhszyzsj = ptojhszyzsj;
    }

    /**
     * First of ten getters for the eiaecd fields, a through j. Each returns its own field, with ""
     * if the matching setter was never called.
     */
    public String getEiaecdazyzsj() {
        return eiaecdazyzsj;
    }

    public void setEiaecdazyzsj(String eiaecdazyzsj) {
        this.eiaecdazyzsj = eiaecdazyzsj;
    }

    public String getEiaecdbzyzsj() {
        return eiaecdbzyzsj;
    }

    public void setEiaecdbzyzsj(String eiaecdbzyzsj) {
        this.eiaecdbzyzsj = eiaecdbzyzsj;
    }

    public String getEiaecdczyzsj() {
        return eiaecdczyzsj;
    }

    public void setEiaecdczyzsj(String eiaecdczyzsj) {
        this.eiaecdczyzsj = eiaecdczyzsj;
    }

    public String getEiaecddzyzsj() {
        return eiaecddzyzsj;
    }

    public void setEiaecddzyzsj(String eiaecddzyzsj) {
        this.eiaecddzyzsj = eiaecddzyzsj;
    }

    public String getEiaecdezyzsj() {
        return eiaecdezyzsj;
    }

    public void setEiaecdezyzsj(String eiaecdezyzsj) {
        this.eiaecdezyzsj = eiaecdezyzsj;
    }

    public String getEiaecdfzyzsj() {
        return eiaecdfzyzsj;
    }

    public void setEiaecdfzyzsj(String eiaecdfzyzsj) {
        this.eiaecdfzyzsj = eiaecdfzyzsj;
    }

    public String getEiaecdgzyzsj() {
        return eiaecdgzyzsj;
    }

    public void setEiaecdgzyzsj(String eiaecdgzyzsj) {
        this.eiaecdgzyzsj = eiaecdgzyzsj;
    }

    public String getEiaecdhzyzsj() {
        return eiaecdhzyzsj;
    }

    public void setEiaecdhzyzsj(String eiaecdhzyzsj) {
        this.eiaecdhzyzsj = eiaecdhzyzsj;
    }

    public String getEiaecdizyzsj() {
        return eiaecdizyzsj;
    }

    public void setEiaecdizyzsj(String eiaecdizyzsj) {
        this.eiaecdizyzsj = eiaecdizyzsj;
    }

    public String getEiaecdjzyzsj() {
        return eiaecdjzyzsj;
    }

    public void setEiaecdjzyzsj(String eiaecdjzyzsj) {
        this.eiaecdjzyzsj = eiaecdjzyzsj;
    }

    /**
     * Returns noxcgqndaa only. The partner value noxcgqndab comes from getNoxcgqndab just below.
     */
    public String getNoxcgqndaa() {
        return noxcgqndaa;
    }

    public void setNoxcgqndaa(String noxcgqndaa) {
        this.noxcgqndaa = noxcgqndaa;
    }

    public String getNoxcgqndab() {
        return noxcgqndab;
    }

    public void setNoxcgqndab(String noxcgqndab) {
        this.noxcgqndab = noxcgqndab;
    }

    public String getJqqgbmwd() {
        return jqqgbmwd;
    }

    public void setJqqgbmwd(String jqqgbmwd) {
        this.jqqgbmwd = jqqgbmwd;
    }

    public String getSjpzsh() {
        return sjpzsh;
    }

    public void setSjpzsh(String sjpzsh) {
        this.sjpzsh = sjpzsh;
    }

    public String getZlpksh() {
        return zlpksh;
    }

    public void setZlpksh(String zlpksh) {
        this.zlpksh = zlpksh;
    }

    public String getSjgyw() {
        return sjgyw;
    }

    public void setSjgyw(String sjgyw) {
        this.sjgyw = sjgyw;
    }

    public String getNoxjgmsjh() {
        return noxjgmsjh;
    }

    public void setNoxjgmsjh(String noxjgmsjh) {
        this.noxjgmsjh = noxjgmsjh;
    }

    /**
     * Reads pmcgqndaa. Its partner is pmcgqndba, not pmcgqndab, so code that builds accessor names
     * from a suffix pattern must use these exact forms.
     */
    public String getPmcgqndaa() {
        return pmcgqndaa;
    }

    public void setPmcgqndaa(String pmcgqndaa) {
        this.pmcgqndaa = pmcgqndaa;
    }

    public String getPmcgqndba() {
        return pmcgqndba;
    }

    public void setPmcgqndba(String pmcgqndba) {
        this.pmcgqndba = pmcgqndba;
    }

    public String getJqqgjdylaa() {
        return jqqgjdylaa;
    }

    public void setJqqgjdylaa(String jqqgjdylaa) {
        this.jqqgjdylaa = jqqgjdylaa;
    }

    public String getJqqgjdylbb() {
        return jqqgjdylbb;
    }

    /**
     * Last setter in the class. Like the others it stores the argument and returns nothing, so
     * chained calls such as set(...).set(...) are not possible.
     */
    public void setJqqgjdylbb(String jqqgjdylbb) {
        this.jqqgjdylbb = jqqgjdylbb;
    }
}
