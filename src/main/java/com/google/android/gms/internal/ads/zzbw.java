/*
 * Applies a long fixed sequence of AND, OR, XOR and NOT operations to the integer fields of one
 * shared zzbn object and updates it in place. The constructor stores that object. Each statement
 * of a(byte[], byte[]) reads some of its fields and writes one field back, so the object carries
 * every input, intermediate and result. Many fields are overwritten as scratch several times, so
 * each step's value depends on the exact order of the steps before it. When the method returns,
 * every field holds whatever its last assignment here left.
 */
package com.google.android.gms.internal.ads;

/**
 * Its only state is the one reference it is given. Two instances built over the same object
 * therefore mutate the same fields, and a call through either changes what the next call through
 * the other computes.
 */
final class zzbw implements zzbp {
    /**
     * Final, so every call of a works on the object fixed at construction. All values a uses and
     * produces pass through this object's fields, never through parameters or a return value.
     */
    private final zzbn a;

    /**
     * The reference is stored without a check. A null argument is accepted here and only surfaces
     * as a NullPointerException at the first field access inside a.
     */
    zzbw(zzbn cipherState) {
        this.a = cipherState;
    }

    // One fixed round of bitwise mixing over the shared state; the byte arrays are not used.
    @Override
    public final void a(byte[] input, byte[] output) {
        // x ^ -1 is the bitwise complement, since -1 has every bit set, so A & (B ^ -1) keeps the
        // bits of A that are clear in B; for example 0b1100 & ~0b1010 = 0b0100. The method uses
        // only &, | and ^, so each bit position of every result depends only on the same bit
        // position of its inputs, and no step can carry or overflow.
        this.a.zzks = this.a.zzks & (this.a.zzjl ^ -1);
        this.a.zzks = this.a.zzks ^ this.a.zznm;
        this.a.zzks = this.a.zzks | this.a.zzme;
        this.a.zzks = this.a.zzks ^ this.a.zzku;
        // The zzks value built over the previous four steps is folded into zzkp, and the updated
        // zzkp into zzjw. After that, zzks is free to be overwritten as scratch further down.
        this.a.zzkp = this.a.zzkp ^ this.a.zzks;
        this.a.zzjw = this.a.zzjw ^ this.a.zzkp;
        // zzmn is rebuilt from its own prior value in four steps, merged into zzlv, masked by zzin
        // and folded into zzju. zzju is not read again until the last block, where it masks
        // several other chains.
        this.a.zzmn = this.a.zzmn | this.a.zzif;
        this.a.zzmn = this.a.zzmn ^ this.a.zzlt;
        this.a.zzmn = this.a.zzmn | this.a.zzjl;
        this.a.zzmn = this.a.zzmn ^ this.a.zznz;
        this.a.zzlv = this.a.zzlv ^ this.a.zzmn;
        this.a.zzlv = this.a.zzlv & this.a.zzin;
        this.a.zzlv = this.a.zzlv ^ this.a.zzno;
        this.a.zzju = this.a.zzju ^ this.a.zzlv;
        // zzjh changes here, before the many statements below that read it, so moving this pair
        // lower would change every value derived from zzjh. zzjh is updated a second time much
        // later, and the statements between the two updates see this intermediate value.
        this.a.zzld = this.a.zzld ^ this.a.zzmp;
        this.a.zzjh = this.a.zzjh ^ this.a.zzld;
        // zzld's old value was consumed just above, so it is free to hold zzjh & zzid, which the
        // next several steps split against zzkn and zzkf.
        this.a.zzld = this.a.zzjh & this.a.zzid;
        this.a.zzmp = this.a.zzkn & (this.a.zzld ^ -1);
        // zzlv and zzno receive the same value, and zzno is then immediately replaced by zzkf &
        // ~zzno. For zzkn = 0b0110 and zzld = 0b0011 the shared value is 0b0010, and with zzkf =
        // 0b1111 zzno becomes 0b1101.
        this.a.zzlv = this.a.zzkn & this.a.zzld;
        this.a.zzno = this.a.zzkn & this.a.zzld;
        this.a.zzno = this.a.zzkf & (this.a.zzno ^ -1);
        this.a.zzmn = this.a.zzkf & this.a.zzld;
        this.a.zznz = this.a.zzid & (this.a.zzld ^ -1);
        // zzkn & ~zznz is computed four times, into zzlt, zzkp, zzks and finally zznz itself. zznz
        // is written last, after the three reads that use the value set just above. After the
        // fourth step zznz equals zzlt until either is reassigned.
        this.a.zzlt = this.a.zzkn & (this.a.zznz ^ -1);
        this.a.zzkp = this.a.zzkn & (this.a.zznz ^ -1);
        this.a.zzkp = this.a.zzjh ^ this.a.zzkp;
        this.a.zzks = this.a.zzkn & (this.a.zznz ^ -1);
        this.a.zzks = this.a.zzld ^ this.a.zzks;
        this.a.zzks = this.a.zzks | this.a.zzkf;
        this.a.zznz = this.a.zzkn & (this.a.zznz ^ -1);
        // zzku is built from zzjh, zzoh, zzok and zzjp and consumed at the end of the zznm chain
        // that follows. After that, zzku is reused for an unrelated value.
        this.a.zzku = this.a.zzjh | this.a.zzoh;
        this.a.zzku = this.a.zzok ^ this.a.zzku;
        this.a.zzku = this.a.zzku ^ this.a.zzjp;
        this.a.zznm = this.a.zzmh & (this.a.zzjh ^ -1);
        this.a.zznm = this.a.zznm & this.a.zzjp;
        this.a.zznm = this.a.zzok ^ this.a.zznm;
        this.a.zznm = this.a.zznm & (this.a.zzij ^ -1);
        this.a.zznm = this.a.zzku ^ this.a.zznm;
        this.a.zzku = this.a.zzoh & (this.a.zzjh ^ -1);
        this.a.zzku = this.a.zzkk ^ this.a.zzku;
        this.a.zzku = this.a.zzku & this.a.zzjp;
        // zzlw starts as zzjh | zzid. The next two steps give zzlw ^ (zzkn & ~zzlw), which equals
        // zzlw | zzkn: where zzlw has a 1 the masked term is 0, and where it has a 0 the term
        // supplies zzkn's bit. For example, zzlw = 0b1010 and zzkn = 0b0110 give 0b1110.
        this.a.zzlw = this.a.zzjh | this.a.zzid;
        this.a.zzlm = this.a.zzkn & (this.a.zzlw ^ -1);
        this.a.zzlm = this.a.zzlw ^ this.a.zzlm;
        this.a.zzlm = this.a.zzkf & (this.a.zzlm ^ -1);
        this.a.zzmk = this.a.zzkn & this.a.zzlw;
        this.a.zzmk = this.a.zzjh ^ this.a.zzmk;
        this.a.zzmn = this.a.zzmk ^ this.a.zzmn;
        this.a.zzmn = this.a.zzjp | this.a.zzmn;
        this.a.zzmk = this.a.zzkf & this.a.zzmk;
        // zzoj takes zzlw | zzkf while zzlw still holds zzjh | zzid. Two lines later zzlw is
        // replaced by zzmp ^ zzkf, so this read has to come first.
        this.a.zzoj = this.a.zzlw | this.a.zzkf;
        this.a.zzmp = this.a.zzlw ^ this.a.zzmp;
        this.a.zzlw = this.a.zzmp ^ this.a.zzkf;
        // zziv = zzjh & ~zzid, the bits set only in zzjh, seeds several chains below. It is
        // combined with zzkn and zzkf in turn before being consumed and later overwritten.
        this.a.zziv = this.a.zzjh & (this.a.zzid ^ -1);
        this.a.zznz = this.a.zziv ^ this.a.zznz;
        this.a.zznz = this.a.zznz & (this.a.zzkf ^ -1);
        this.a.zznz = this.a.zzoa ^ this.a.zznz;
        this.a.zznd = this.a.zziv ^ this.a.zzkn;
        this.a.zzmk = this.a.zznd ^ this.a.zzmk;
        this.a.zznd = this.a.zziv & (this.a.zzkf ^ -1);
        this.a.zznd = this.a.zzmp ^ this.a.zznd;
        this.a.zznd = this.a.zzjp | this.a.zznd;
        // zzlv still holds the zzkn & zzld value set near the top. XORing in zziv makes it an
        // input of the zzmp chain, which is later folded into zzkr and from there into zzim.
        this.a.zzlv = this.a.zziv ^ this.a.zzlv;
        this.a.zzmp = this.a.zzkn & this.a.zziv;
        this.a.zzmp = this.a.zzld ^ this.a.zzmp;
        this.a.zzmp = this.a.zzkf & (this.a.zzmp ^ -1);
        this.a.zzmp = this.a.zzlv ^ this.a.zzmp;
        this.a.zzmp = this.a.zzmp & (this.a.zzjp ^ -1);
        this.a.zzmp = this.a.zzlw ^ this.a.zzmp;
        this.a.zziv = this.a.zzkn & this.a.zziv;
        // zzlw is recomputed as zzjh ^ zzid. Its previous value was last read at the end of the
        // zzmp chain above, so this reuse does not disturb that chain.
        this.a.zzlw = this.a.zzjh ^ this.a.zzid;
        this.a.zziv = this.a.zzlw ^ this.a.zziv;
        this.a.zzks = this.a.zziv ^ this.a.zzks;
        this.a.zzks = this.a.zzks & (this.a.zzjp ^ -1);
        this.a.zzlv = this.a.zzkn & this.a.zzlw;
        this.a.zzlv = this.a.zzld ^ this.a.zzlv;
        this.a.zzly = this.a.zzkn & (this.a.zzlw ^ -1);
        this.a.zzly = this.a.zzld ^ this.a.zzly;
        // zzld is reused again. The first two steps reduce to zzkl & zzjh, since zzkl ^ (zzkl &
        // ~zzjh) cancels exactly the bits zzjh lacks. With zzkl = 0b1100 and zzjh = 0b1010, the
        // masked term is 0b0100 and the result is 0b1000.
        this.a.zzld = this.a.zzkl & (this.a.zzjh ^ -1);
        this.a.zzld = this.a.zzkl ^ this.a.zzld;
        this.a.zzld = this.a.zzld & this.a.zzjp;
        this.a.zzld = this.a.zzjh ^ this.a.zzld;
        this.a.zzld = this.a.zzld & (this.a.zzij ^ -1);
        this.a.zzld = this.a.zzjh ^ this.a.zzld;
        this.a.zzld = this.a.zzir & (this.a.zzld ^ -1);
        // zznu = zzid & ~zzjh mirrors zziv. Together with zzjh & zzid, computed earlier into zzld,
        // the three values partition the bits of zzjh | zzid. zznu feeds the zzkr, zznr and zzly
        // chains that follow.
        this.a.zznu = this.a.zzid & (this.a.zzjh ^ -1);
        this.a.zznr = this.a.zzkn & this.a.zznu;
        this.a.zzkr = this.a.zzkf & (this.a.zznr ^ -1);
        this.a.zzkr = this.a.zzkp ^ this.a.zzkr;
        this.a.zzkr = this.a.zzjp | this.a.zzkr;
        this.a.zzkr = this.a.zzmk ^ this.a.zzkr;
        this.a.zznr = this.a.zzkf & this.a.zznr;
        this.a.zznr = this.a.zzly ^ this.a.zznr;
        this.a.zzly = this.a.zzkn & this.a.zznu;
        this.a.zzly = this.a.zzlw ^ this.a.zzly;
        this.a.zzno = this.a.zzly ^ this.a.zzno;
        this.a.zzno = this.a.zzjp | this.a.zzno;
        // This pair gives zznu ^ (zzkn & zznu), which is zznu & ~zzkn, because the bits of zznu
        // that zzkn also has cancel out. For zznu = 0b0110 and zzkn = 0b0011 the result is 0b0100.
        this.a.zzly = this.a.zzkn & this.a.zznu;
        this.a.zzly = this.a.zznu ^ this.a.zzly;
        this.a.zzly = this.a.zzkf & this.a.zzly;
        this.a.zzly = this.a.zziv ^ this.a.zzly;
        this.a.zznd = this.a.zzly ^ this.a.zznd;
        this.a.zznd = this.a.zzjx & this.a.zznd;
        this.a.zznd = this.a.zzkr ^ this.a.zznd;
        // zzmu is updated from the zznd chain and read at once by the next three steps. It is not
        // assigned again in this method and serves as a mask in many later chains, so this update
        // must precede all of them.
        this.a.zzmu = this.a.zznd ^ this.a.zzmu;
        this.a.zzoi = this.a.zzmu | this.a.zzoi;
        this.a.zzlb = this.a.zzlb & (this.a.zzmu ^ -1);
        this.a.zznd = this.a.zzmu | this.a.zzoe;
        this.a.zzkr = this.a.zzkf & this.a.zznu;
        this.a.zzkr = this.a.zzoa ^ this.a.zzkr;
        this.a.zzkr = this.a.zzkr & (this.a.zzjp ^ -1);
        this.a.zzkr = this.a.zznr ^ this.a.zzkr;
        this.a.zzkr = this.a.zzjx & (this.a.zzkr ^ -1);
        this.a.zzkr = this.a.zzmp ^ this.a.zzkr;
        // zzim is folded from the zzkr chain and then drives the block that follows, which
        // combines it with zznh, zzmo and zzlo. zzkr is immediately reused to hold zzim & zznh.
        this.a.zzim = this.a.zzkr ^ this.a.zzim;
        this.a.zzkr = this.a.zzim & this.a.zznh;
        this.a.zzmp = this.a.zzkr & (this.a.zzmo ^ -1);
        this.a.zznr = this.a.zzkr & (this.a.zzmo ^ -1);
        this.a.zznk = this.a.zzkr ^ this.a.zznk;
        // zzkr is replaced by zzim & ~zznh after its earlier value was copied into zzmp, zznr and
        // zznk. The next pair reduces to zzkr & zzmo, since XORing a value with its own bits
        // masked by ~zzmo leaves only the bits zzmo has.
        this.a.zzkr = this.a.zzim & (this.a.zznh ^ -1);
        this.a.zzoa = this.a.zzkr & (this.a.zzmo ^ -1);
        this.a.zzoa = this.a.zzkr ^ this.a.zzoa;
        this.a.zzly = this.a.zzkr ^ this.a.zzmo;
        this.a.zziv = this.a.zzlo & (this.a.zzly ^ -1);
        this.a.zzlw = this.a.zzlo & this.a.zzly;
        this.a.zzlw = this.a.zznk ^ this.a.zzlw;
        this.a.zzkr = this.a.zzkr & this.a.zzlo;
        this.a.zzkr = this.a.zzoa ^ this.a.zzkr;
        this.a.zzoa = this.a.zznh ^ this.a.zzim;
        this.a.zznk = this.a.zzoa & (this.a.zzlo ^ -1);
        this.a.zzny = this.a.zzoa ^ this.a.zzny;
        this.a.zzmk = this.a.zzlo & this.a.zzny;
        this.a.zzkp = this.a.zzlo & (this.a.zzny ^ -1);
        this.a.zzkp = this.a.zzim ^ this.a.zzkp;
        // zzkz = zznh | zzim, and then zzmx = zzkz & ~zzim, which equals zznh & ~zzim. For
        // example, zznh = 0b1100 and zzim = 0b1010 give zzkz = 0b1110 and zzmx = 0b0100. The same
        // zznh & ~zzim value is recomputed into zzny further down, after zzmx has changed.
        this.a.zzkz = this.a.zznh | this.a.zzim;
        this.a.zzmx = this.a.zzkz & (this.a.zzim ^ -1);
        this.a.zznq = this.a.zzlo | this.a.zzmx;
        this.a.zznq = this.a.zzly ^ this.a.zznq;
        this.a.zzol = this.a.zzmx ^ this.a.zzol;
        this.a.zzmx = this.a.zzol & this.a.zzlo;
        this.a.zzmx = this.a.zzim ^ this.a.zzmx;
        this.a.zzol = this.a.zzol & this.a.zzlo;
        this.a.zzmp = this.a.zzkz ^ this.a.zzmp;
        this.a.zzol = this.a.zzmp ^ this.a.zzol;
        this.a.zzll = this.a.zzkz ^ this.a.zzll;
        this.a.zzll = this.a.zzll & (this.a.zzlo ^ -1);
        this.a.zzmp = this.a.zzim & (this.a.zzmo ^ -1);
        this.a.zzmp = this.a.zznh ^ this.a.zzmp;
        this.a.zzmp = this.a.zzmp & (this.a.zzlo ^ -1);
        this.a.zzmp = this.a.zzny ^ this.a.zzmp;
        this.a.zzny = this.a.zznh & (this.a.zzim ^ -1);
        this.a.zznr = this.a.zzny ^ this.a.zznr;
        this.a.zziv = this.a.zznr ^ this.a.zziv;
        this.a.zznr = this.a.zzny & (this.a.zzmo ^ -1);
        this.a.zznr = this.a.zzkz ^ this.a.zznr;
        this.a.zzmk = this.a.zznr ^ this.a.zzmk;
        this.a.zznk = this.a.zznr ^ this.a.zznk;
        this.a.zzny = this.a.zzny & (this.a.zzmo ^ -1);
        this.a.zzny = this.a.zzim ^ this.a.zzny;
        this.a.zzof = this.a.zzny ^ this.a.zzof;
        // zzny is rebuilt from zzim ^ zzmo after its earlier value was folded into zzof on the
        // previous line. The result closes the zzim block and is later XORed into zzkp.
        this.a.zzny = this.a.zzim ^ this.a.zzmo;
        this.a.zzny = this.a.zzlo | this.a.zzny;
        this.a.zzny = this.a.zzoa ^ this.a.zzny;
        // zzlt still holds the zzkn & ~zznz value from near the top. It gathers zznu and zzkf here
        // and is folded into zzks, in a chain whose result is XORed into zzmn and from there into
        // zzio.
        this.a.zzlt = this.a.zznu ^ this.a.zzlt;
        this.a.zzlt = this.a.zzkf & this.a.zzlt;
        this.a.zzlt = this.a.zzlv ^ this.a.zzlt;
        this.a.zzks = this.a.zzlt ^ this.a.zzks;
        this.a.zzlt = this.a.zzmz ^ this.a.zzjh;
        this.a.zzlt = this.a.zzlt & (this.a.zzjp ^ -1);
        this.a.zzlt = this.a.zzmz ^ this.a.zzlt;
        this.a.zzlt = this.a.zzij | this.a.zzlt;
        // zzmz becomes zzkl & ~zzjh after its old value was used just above. zzkq, zzlv and the
        // zzij/zzir-masked chain each read it before it is next rewritten.
        this.a.zzmz = this.a.zzkl & (this.a.zzjh ^ -1);
        this.a.zzkq = this.a.zzmz ^ this.a.zzkq;
        this.a.zzkq = this.a.zzij | this.a.zzkq;
        this.a.zzlv = this.a.zzmz & this.a.zzjp;
        this.a.zzlv = this.a.zzok ^ this.a.zzlv;
        this.a.zzlv = this.a.zzij | this.a.zzlv;
        this.a.zzlv = this.a.zzmz ^ this.a.zzlv;
        this.a.zzlv = this.a.zzir & this.a.zzlv;
        this.a.zzlv = this.a.zznm ^ this.a.zzlv;
        // zzlv receives its final XOR with zzjk here. From this point it is the pivot of the large
        // block below, which splits it against zzjs, zzki and zzig into many intermediate masks.
        this.a.zzlv = this.a.zzlv ^ this.a.zzjk;
        this.a.zzol = this.a.zzol & (this.a.zzlv ^ -1);
        this.a.zzol = this.a.zznk ^ this.a.zzol;
        // zznm must read zznk while it still holds zzlv & ~zzjs. The next line turns zznk into
        // that value XORed with zzki, which is then folded into zziq.
        this.a.zznk = this.a.zzlv & (this.a.zzjs ^ -1);
        this.a.zznm = this.a.zzki & this.a.zznk;
        this.a.zznk = this.a.zznk ^ this.a.zzki;
        this.a.zziq = this.a.zznk ^ this.a.zziq;
        this.a.zzof = this.a.zzof | this.a.zzlv;
        this.a.zznk = this.a.zzjs | this.a.zzlv;
        this.a.zzmz = this.a.zzki & (this.a.zznk ^ -1);
        this.a.zzmz = this.a.zzlv ^ this.a.zzmz;
        this.a.zzmz = this.a.zzmz & this.a.zzig;
        this.a.zzok = this.a.zzki & this.a.zznk;
        this.a.zznu = this.a.zzki & (this.a.zznk ^ -1);
        this.a.zzoa = this.a.zzig & (this.a.zznu ^ -1);
        this.a.zzoa = this.a.zznb ^ this.a.zzoa;
        // zznb takes zznk & ~zzlv, where zznk now holds zzjs | zzlv, so the result equals zzjs &
        // ~zzlv. For example, zzjs = 0b0110 and zzlv = 0b0011 give zznk = 0b0111 and zznb =
        // 0b0100.
        this.a.zznb = this.a.zznk & (this.a.zzlv ^ -1);
        this.a.zznr = this.a.zznk ^ this.a.zzki;
        this.a.zzkz = this.a.zzig | this.a.zznr;
        this.a.zzne = this.a.zznk ^ this.a.zzne;
        this.a.zzmz = this.a.zzne ^ this.a.zzmz;
        // zzne is reused. Its old value was XORed into zzmz just above, and it now holds zzlv &
        // zzjs, the bits the two share. zzly, zzlz and zznl are all derived from it.
        this.a.zzne = this.a.zzlv & this.a.zzjs;
        this.a.zzly = this.a.zzig | this.a.zzne;
        this.a.zzlz = this.a.zzne ^ this.a.zzki;
        this.a.zzlz = this.a.zzlz ^ this.a.zzig;
        this.a.zznl = this.a.zzlv & (this.a.zzne ^ -1);
        this.a.zznm = this.a.zznl ^ this.a.zznm;
        this.a.zzkx = this.a.zznl ^ this.a.zzkx;
        this.a.zzkx = this.a.zzig | this.a.zzkx;
        this.a.zzkx = this.a.zzki ^ this.a.zzkx;
        this.a.zznx = this.a.zznl ^ this.a.zznx;
        this.a.zznl = this.a.zzig & (this.a.zznx ^ -1);
        // The block forms zzlv & ~zzjs, zzjs | zzlv, zzlv & zzjs and now zzjs ^ zzlv. Each feeds
        // different outputs after being combined with zzki and zzig.
        this.a.zzmf = this.a.zzjs ^ this.a.zzlv;
        this.a.zzok = this.a.zzmf ^ this.a.zzok;
        this.a.zzok = this.a.zzig | this.a.zzok;
        this.a.zzoc = this.a.zzki & this.a.zzmf;
        this.a.zzoc = this.a.zzne ^ this.a.zzoc;
        this.a.zzoc = this.a.zzoc & (this.a.zzig ^ -1);
        this.a.zzoc = this.a.zznx ^ this.a.zzoc;
        this.a.zznx = this.a.zzki & this.a.zzmf;
        this.a.zznx = this.a.zznb ^ this.a.zznx;
        this.a.zznx = this.a.zzig & (this.a.zznx ^ -1);
        this.a.zzmf = this.a.zzki & (this.a.zzmf ^ -1);
        this.a.zzmf = this.a.zznk ^ this.a.zzmf;
        this.a.zzmf = this.a.zzig | this.a.zzmf;
        this.a.zzmf = this.a.zznu ^ this.a.zzmf;
        this.a.zzle = this.a.zzlv ^ this.a.zzle;
        this.a.zzok = this.a.zzle ^ this.a.zzok;
        this.a.zzna = this.a.zzle ^ this.a.zzna;
        // From here, several earlier results (zzmx, zziv, zzkp, zzmk, zzll) are each masked by
        // zzlv or ORed with it and then XORed with a partner. These lines rely on zzlv's final
        // value being set above.
        this.a.zzmx = this.a.zzlv | this.a.zzmx;
        this.a.zzmx = this.a.zzkr ^ this.a.zzmx;
        this.a.zzkr = this.a.zzig & (this.a.zzlv ^ -1);
        this.a.zzkr = this.a.zznm ^ this.a.zzkr;
        this.a.zziv = this.a.zziv & (this.a.zzlv ^ -1);
        this.a.zziv = this.a.zzlw ^ this.a.zziv;
        this.a.zzkp = this.a.zzkp & (this.a.zzlv ^ -1);
        this.a.zzkp = this.a.zzny ^ this.a.zzkp;
        this.a.zzny = this.a.zzki & (this.a.zzlv ^ -1);
        // zzlv ^ (zzki & ~zzlv) equals zzlv | zzki. For example, zzlv = 0b1000 and zzki = 0b0011
        // give 0b1011.
        this.a.zzny = this.a.zzlv ^ this.a.zzny;
        this.a.zznx = this.a.zzny ^ this.a.zznx;
        this.a.zzny = this.a.zzig | this.a.zzny;
        this.a.zzmk = this.a.zzmk & (this.a.zzlv ^ -1);
        this.a.zzmk = this.a.zzmp ^ this.a.zzmk;
        this.a.zzll = this.a.zzlv | this.a.zzll;
        this.a.zzll = this.a.zznq ^ this.a.zzll;
        // zznq is reused as scratch. zzkk is read at the next step and then overwritten with zznq
        // & zzjp, and zzkw absorbs zznq before zznq is rebuilt from zzmh and zzoh.
        this.a.zznq = this.a.zzla & (this.a.zzjh ^ -1);
        this.a.zznq = this.a.zzkk ^ this.a.zznq;
        this.a.zzkk = this.a.zznq & this.a.zzjp;
        this.a.zzkw = this.a.zznq ^ this.a.zzkw;
        this.a.zznq = this.a.zzmh & (this.a.zzjh ^ -1);
        this.a.zznq = this.a.zzoh ^ this.a.zznq;
        this.a.zzkk = this.a.zznq ^ this.a.zzkk;
        this.a.zzkk = this.a.zzij | this.a.zzkk;
        this.a.zzla = this.a.zzla & (this.a.zzjh ^ -1);
        this.a.zzla = this.a.zzmh ^ this.a.zzla;
        this.a.zzla = this.a.zzla & this.a.zzjp;
        // zzoh becomes zzjh ^ zzkn after its old value was last read in the zznq chain. It is then
        // folded into zzoj and zzlm, whose chains end in zzno and zzio.
        this.a.zzoh = this.a.zzjh ^ this.a.zzkn;
        this.a.zzoj = this.a.zzoh ^ this.a.zzoj;
        this.a.zzno = this.a.zzoj ^ this.a.zzno;
        this.a.zzlm = this.a.zzoh ^ this.a.zzlm;
        this.a.zzmn = this.a.zzlm ^ this.a.zzmn;
        this.a.zzmn = this.a.zzjx & (this.a.zzmn ^ -1);
        this.a.zzmn = this.a.zzks ^ this.a.zzmn;
        this.a.zzio = this.a.zzmn ^ this.a.zzio;
        // zzjh | zzkl is computed twice, into zzmn and zzla, because zzmn is XORed with zzlr and
        // consumed before zzla is rebuilt. The zzla path ends as zzir & ~zzla and is merged into
        // zzkg much further down.
        this.a.zzmn = this.a.zzjh | this.a.zzkl;
        this.a.zzmn = this.a.zzlr ^ this.a.zzmn;
        this.a.zzku = this.a.zzmn ^ this.a.zzku;
        this.a.zzla = this.a.zzmn ^ this.a.zzla;
        this.a.zzkk = this.a.zzla ^ this.a.zzkk;
        this.a.zzla = this.a.zzjh | this.a.zzkl;
        this.a.zzla = this.a.zziz ^ this.a.zzla;
        this.a.zzla = this.a.zzla & (this.a.zzjp ^ -1);
        this.a.zzla = this.a.zzij | this.a.zzla;
        this.a.zzla = this.a.zzku ^ this.a.zzla;
        this.a.zzla = this.a.zzir & (this.a.zzla ^ -1);
        this.a.zzku = this.a.zzjh | this.a.zzmh;
        this.a.zzku = this.a.zzjp & this.a.zzku;
        this.a.zzku = this.a.zznq ^ this.a.zzku;
        // Separate chains converge here: zzku into zzlt, zzlt into zzld and zzld into zzjg. As a
        // result, zzjg depends on the zzku, zzlt and zzld results built above.
        this.a.zzlt = this.a.zzku ^ this.a.zzlt;
        this.a.zzld = this.a.zzlt ^ this.a.zzld;
        this.a.zzjg = this.a.zzld ^ this.a.zzjg;
        // zzld now holds zzjw ^ zzjg. It stays unchanged across the next long stretch and is read
        // again when zzke is combined in the lower block.
        this.a.zzld = this.a.zzjw ^ this.a.zzjg;
        this.a.zzlu = this.a.zzjg | this.a.zzlu;
        this.a.zzlu = this.a.zzky ^ this.a.zzlu;
        // zzlu is split by zzmu into two disjoint parts: zzky gets the bits outside zzmu, and zzlu
        // gets the bits of zzmu it lacked. zzky must be taken first because the next line
        // overwrites zzlu. For example, zzlu = 0b0110 and zzmu = 0b0011 give zzky = 0b0100 and
        // zzlu = 0b0001.
        this.a.zzky = this.a.zzlu & (this.a.zzmu ^ -1);
        this.a.zzlu = this.a.zzmu & (this.a.zzlu ^ -1);
        this.a.zzmm = this.a.zzmm & (this.a.zzjg ^ -1);
        this.a.zzmm = this.a.zzmj ^ this.a.zzmm;
        this.a.zzky = this.a.zzmm ^ this.a.zzky;
        this.a.zzjl = this.a.zzky ^ this.a.zzjl;
        this.a.zzlu = this.a.zzmm ^ this.a.zzlu;
        this.a.zznw = this.a.zzlu ^ this.a.zznw;
        // The same split is applied to zzns: zzlk takes the bits outside zzmu, and zzns the bits
        // of zzmu it lacked. Both are then XORed with zzmg, which is itself derived from zzjg.
        this.a.zzns = this.a.zzns & (this.a.zzjg ^ -1);
        this.a.zzns = this.a.zzlk ^ this.a.zzns;
        this.a.zzlk = this.a.zzns & (this.a.zzmu ^ -1);
        this.a.zzns = this.a.zzmu & (this.a.zzns ^ -1);
        // zzlu = zzjw & ~zzjg. zznq below reduces to the same value, since (zzjg | zzjw) & ~zzjg
        // keeps only the bits of zzjw outside zzjg. zzns later takes the opposite side, zzjg &
        // ~zzjw.
        this.a.zzlu = this.a.zzjw & (this.a.zzjg ^ -1);
        this.a.zzmm = this.a.zzlu & (this.a.zzjo ^ -1);
        this.a.zzky = this.a.zzlu & (this.a.zzjo ^ -1);
        this.a.zzmj = this.a.zzjw & this.a.zzjg;
        this.a.zzlt = this.a.zzjg & (this.a.zzmj ^ -1);
        this.a.zzku = this.a.zzjo | this.a.zzlt;
        this.a.zznq = this.a.zzjg | this.a.zzjw;
        this.a.zznq = this.a.zznq & (this.a.zzjg ^ -1);
        this.a.zzmg = this.a.zzjg | this.a.zzmg;
        this.a.zzmg = this.a.zzmt ^ this.a.zzmg;
        this.a.zzlk = this.a.zzmg ^ this.a.zzlk;
        this.a.zzkn = this.a.zzlk ^ this.a.zzkn;
        this.a.zzns = this.a.zzmg ^ this.a.zzns;
        this.a.zzkd = this.a.zzns ^ this.a.zzkd;
        this.a.zzns = this.a.zzjg & (this.a.zzjw ^ -1);
        this.a.zzmv = this.a.zzjh ^ this.a.zzmv;
        this.a.zzkt = this.a.zzmv ^ this.a.zzkt;
        this.a.zzkt = this.a.zzkt & (this.a.zzjp ^ -1);
        this.a.zzkt = this.a.zznz ^ this.a.zzkt;
        this.a.zzkt = this.a.zzjx & this.a.zzkt;
        this.a.zzkt = this.a.zzno ^ this.a.zzkt;
        // zzkm is updated once here and then anchors the block below, which forms many masks of
        // zzkm with zzis, zzja and zzji. zzis & ~zzkm and zzis & zzkm are each recomputed several
        // times, because each copy is modified before the next one is needed.
        this.a.zzkm = this.a.zzkt ^ this.a.zzkm;
        this.a.zzkt = this.a.zzji | this.a.zzkm;
        this.a.zzno = this.a.zzis & (this.a.zzkm ^ -1);
        this.a.zznz = this.a.zzis & (this.a.zzkm ^ -1);
        this.a.zzmv = this.a.zzis & this.a.zzkm;
        this.a.zzmv = this.a.zzji & (this.a.zzmv ^ -1);
        this.a.zzng = this.a.zzkm ^ this.a.zzng;
        this.a.zzmg = this.a.zzkm & (this.a.zzja ^ -1);
        this.a.zzlk = this.a.zzis & this.a.zzmg;
        this.a.zzmt = this.a.zzkm & (this.a.zzmg ^ -1);
        this.a.zzmn = this.a.zzji & (this.a.zzmt ^ -1);
        this.a.zzlr = this.a.zzis & (this.a.zzmg ^ -1);
        // zzmg ^ (zzis & ~zzmg) equals zzmg | zzis. For example, zzmg = 0b1001 and zzis = 0b0011
        // give 0b1011.
        this.a.zzlr = this.a.zzmg ^ this.a.zzlr;
        this.a.zzks = this.a.zzkm & this.a.zzja;
        this.a.zzlm = this.a.zzks ^ this.a.zzis;
        this.a.zzkt = this.a.zzlm ^ this.a.zzkt;
        this.a.zzlm = this.a.zzlm & this.a.zzji;
        this.a.zzoh = this.a.zzis & this.a.zzkm;
        this.a.zzoj = this.a.zzis & (this.a.zzkm ^ -1);
        this.a.zzoj = this.a.zzoj & this.a.zzji;
        this.a.zzoj = this.a.zznn ^ this.a.zzoj;
        this.a.zzoj = this.a.zzik & (this.a.zzoj ^ -1);
        this.a.zznn = this.a.zzis & (this.a.zzkm ^ -1);
        this.a.zznn = this.a.zzmg ^ this.a.zznn;
        // zzmg is reused for zzis & zzkm after its earlier value was read by zzlk, zzmt, zzlr and
        // zznn. It is consumed on the next line and rebuilt again shortly after.
        this.a.zzmg = this.a.zzis & this.a.zzkm;
        this.a.zzmg = this.a.zzks ^ this.a.zzmg;
        this.a.zzmp = this.a.zzmg & this.a.zzji;
        this.a.zzlw = this.a.zzmg & (this.a.zzji ^ -1);
        this.a.zzlw = this.a.zzmg ^ this.a.zzlw;
        this.a.zzlw = this.a.zzik & this.a.zzlw;
        this.a.zzlw = this.a.zzjq | this.a.zzlw;
        this.a.zzmg = this.a.zzis & this.a.zzkm;
        this.a.zznm = this.a.zzis & (this.a.zzkm ^ -1);
        this.a.zznm = this.a.zzks ^ this.a.zznm;
        this.a.zznm = this.a.zznm & this.a.zzji;
        this.a.zznm = this.a.zzng ^ this.a.zznm;
        this.a.zznm = this.a.zzik & this.a.zznm;
        // zzng = zzja ^ zzkm after its old value was folded into zznm. The new zzng is masked by
        // zzis and then serves as the XOR partner of zzno and zzlm.
        this.a.zzng = this.a.zzja ^ this.a.zzkm;
        this.a.zzmg = this.a.zzng ^ this.a.zzmg;
        this.a.zzmg = this.a.zzmg & (this.a.zzji ^ -1);
        this.a.zzmg = this.a.zznn ^ this.a.zzmg;
        this.a.zzks = this.a.zzis & (this.a.zzng ^ -1);
        this.a.zzks = this.a.zzks & this.a.zzji;
        this.a.zzno = this.a.zzng ^ this.a.zzno;
        this.a.zzmp = this.a.zzno ^ this.a.zzmp;
        this.a.zzmp = this.a.zzik & this.a.zzmp;
        this.a.zzmp = this.a.zzkt ^ this.a.zzmp;
        this.a.zzlm = this.a.zzng ^ this.a.zzlm;
        this.a.zznj = this.a.zzlm ^ this.a.zznj;
        // zzlm and zzng are reused. zzng now holds zzja & ~zzkm and drives the zzkt, zznz and zznm
        // chains that finish the zzkm block by updating zzkb, zzmv, zzkf and zzjj.
        this.a.zzlm = this.a.zzkm & (this.a.zzmj ^ -1);
        this.a.zzng = this.a.zzja & (this.a.zzkm ^ -1);
        this.a.zzkt = this.a.zzji & (this.a.zzng ^ -1);
        this.a.zzkt = this.a.zznn ^ this.a.zzkt;
        this.a.zzkt = this.a.zzik & this.a.zzkt;
        this.a.zznz = this.a.zzng ^ this.a.zznz;
        this.a.zznn = this.a.zzji & (this.a.zznz ^ -1);
        this.a.zznn = this.a.zzmt ^ this.a.zznn;
        this.a.zzkt = this.a.zznn ^ this.a.zzkt;
        this.a.zzkt = this.a.zzkt & (this.a.zzjq ^ -1);
        this.a.zzkt = this.a.zzmp ^ this.a.zzkt;
        this.a.zzkb = this.a.zzkt ^ this.a.zzkb;
        this.a.zznz = this.a.zzji & (this.a.zznz ^ -1);
        this.a.zznz = this.a.zzlr ^ this.a.zznz;
        this.a.zzoj = this.a.zznz ^ this.a.zzoj;
        this.a.zznz = this.a.zzng | this.a.zzkm;
        this.a.zzoh = this.a.zznz ^ this.a.zzoh;
        this.a.zzmv = this.a.zzoh ^ this.a.zzmv;
        this.a.zzmv = this.a.zzik & this.a.zzmv;
        this.a.zzmv = this.a.zzmn ^ this.a.zzmv;
        // Here zzjq is ORed in rather than masked out, and zzjf is XORed in last. The resulting
        // zzmv is read later as a mask on zzkl and in the zzij step.
        this.a.zzmv = this.a.zzmv | this.a.zzjq;
        this.a.zzmv = this.a.zznj ^ this.a.zzmv;
        this.a.zzmv = this.a.zzmv ^ this.a.zzjf;
        this.a.zzlk = this.a.zznz ^ this.a.zzlk;
        this.a.zzks = this.a.zzlk ^ this.a.zzks;
        this.a.zznm = this.a.zzks ^ this.a.zznm;
        this.a.zznm = this.a.zznm & (this.a.zzjq ^ -1);
        this.a.zznm = this.a.zzoj ^ this.a.zznm;
        this.a.zzkf = this.a.zznm ^ this.a.zzkf;
        this.a.zznm = this.a.zzis & this.a.zzng;
        this.a.zznm = this.a.zzng ^ this.a.zznm;
        this.a.zznm = this.a.zzik & (this.a.zznm ^ -1);
        this.a.zznm = this.a.zzmg ^ this.a.zznm;
        this.a.zzlw = this.a.zznm ^ this.a.zzlw;
        this.a.zzjj = this.a.zzlw ^ this.a.zzjj;
        // zzmh is rebuilt from zzkl and zzjh, masked by zzjp and ORed with zzij. The result joins
        // the zzla value carried from above and updates zzkg, which then immediately clears bits
        // in zzjz and sets up zzlq.
        this.a.zzmh = this.a.zzmh & (this.a.zzjh ^ -1);
        this.a.zzmh = this.a.zzkl ^ this.a.zzmh;
        this.a.zzmh = this.a.zzmh & this.a.zzjp;
        this.a.zzmh = this.a.zzij | this.a.zzmh;
        this.a.zzmh = this.a.zzkw ^ this.a.zzmh;
        this.a.zzla = this.a.zzmh ^ this.a.zzla;
        this.a.zzkg = this.a.zzla ^ this.a.zzkg;
        this.a.zzjz = this.a.zzjz & (this.a.zzkg ^ -1);
        this.a.zzlq = this.a.zzkg & (this.a.zzlq ^ -1);
        this.a.zzla = this.a.zzjh | this.a.zzkl;
        this.a.zzla = this.a.zzjp & (this.a.zzla ^ -1);
        this.a.zzkq = this.a.zzla ^ this.a.zzkq;
        this.a.zzkq = this.a.zzir & this.a.zzkq;
        this.a.zzkq = this.a.zzkk ^ this.a.zzkq;
        // zzkc is updated and then XORed into zznp. The block that follows combines zzkc with zzii
        // in many ways, masking the results further with zzje and zzmu. Among its outputs are
        // updates to zzlb, zzoi, zznd, zzkk and zznm.
        this.a.zzkc = this.a.zzkq ^ this.a.zzkc;
        this.a.zznp = this.a.zzkc ^ this.a.zznp;
        this.a.zzkq = this.a.zzii | this.a.zzkc;
        this.a.zzkk = this.a.zzje | this.a.zzkq;
        this.a.zzkk = this.a.zzmu | this.a.zzkk;
        this.a.zzkq = this.a.zzje | this.a.zzkq;
        // zzla = zzkc & ~zzii, so zznm = zzkc & ~zzla then equals zzkc & zzii, the same value zzoj
        // receives directly further down. For example, zzkc = 0b1110 and zzii = 0b0110 give zzla =
        // 0b1000 and zznm = 0b0110.
        this.a.zzla = this.a.zzkc & (this.a.zzii ^ -1);
        this.a.zzmh = this.a.zzla & (this.a.zzje ^ -1);
        this.a.zzkw = this.a.zzla & (this.a.zzmu ^ -1);
        this.a.zzlw = this.a.zzla ^ this.a.zzje;
        this.a.zzlw = this.a.zzlw ^ this.a.zzmu;
        this.a.zznm = this.a.zzkc & (this.a.zzla ^ -1);
        this.a.zzmg = this.a.zzmu | this.a.zznm;
        this.a.zzmg = this.a.zzkc ^ this.a.zzmg;
        this.a.zzng = this.a.zznm ^ this.a.zzje;
        this.a.zzng = this.a.zzng & (this.a.zzmu ^ -1);
        this.a.zzng = this.a.zzoe ^ this.a.zzng;
        this.a.zzkq = this.a.zznm ^ this.a.zzkq;
        this.a.zzkq = this.a.zzkq & (this.a.zzmu ^ -1);
        this.a.zzkq = this.a.zzkc ^ this.a.zzkq;
        this.a.zznm = this.a.zzla & (this.a.zzje ^ -1);
        this.a.zzoe = this.a.zzje | this.a.zzla;
        this.a.zzlb = this.a.zzoe ^ this.a.zzlb;
        this.a.zzoe = this.a.zzkc & (this.a.zzje ^ -1);
        this.a.zzoj = this.a.zzkc & this.a.zzii;
        this.a.zzks = this.a.zzii ^ this.a.zzkc;
        this.a.zzlk = this.a.zzks & (this.a.zzje ^ -1);
        this.a.zzlk = this.a.zzoj ^ this.a.zzlk;
        this.a.zzoi = this.a.zzlk ^ this.a.zzoi;
        this.a.zzlk = this.a.zzks & (this.a.zzje ^ -1);
        this.a.zzlk = this.a.zzla ^ this.a.zzlk;
        this.a.zzoe = this.a.zzks ^ this.a.zzoe;
        this.a.zzoe = this.a.zzmu | this.a.zzoe;
        // zzla switches to the other side, zzii & ~zzkc, so zzla | zzkc computed a few lines later
        // equals zzii | zzkc.
        this.a.zzla = this.a.zzii & (this.a.zzkc ^ -1);
        this.a.zzoj = this.a.zzje | this.a.zzla;
        this.a.zzoj = this.a.zzks ^ this.a.zzoj;
        this.a.zzoe = this.a.zzoj ^ this.a.zzoe;
        this.a.zzoj = this.a.zzje | this.a.zzla;
        this.a.zzoj = this.a.zzii ^ this.a.zzoj;
        this.a.zznz = this.a.zzmu | this.a.zzoj;
        this.a.zzkw = this.a.zzoj ^ this.a.zzkw;
        this.a.zzoj = this.a.zzla | this.a.zzkc;
        // zzoj & ~zzje is computed three times into zznj. Each copy starts a new chain, because
        // zznj is consumed and overwritten between them; the last copy is ORed with zzmu and
        // merged with zznm.
        this.a.zznj = this.a.zzoj & (this.a.zzje ^ -1);
        this.a.zznd = this.a.zznj ^ this.a.zznd;
        this.a.zzkk = this.a.zznj ^ this.a.zzkk;
        this.a.zznj = this.a.zzoj & (this.a.zzje ^ -1);
        this.a.zznj = this.a.zzkc ^ this.a.zznj;
        this.a.zznz = this.a.zznj ^ this.a.zznz;
        this.a.zznj = this.a.zzoj & (this.a.zzje ^ -1);
        this.a.zznj = this.a.zzks ^ this.a.zznj;
        this.a.zznj = this.a.zzmu | this.a.zznj;
        this.a.zznm = this.a.zzoj ^ this.a.zznm;
        this.a.zznj = this.a.zznm ^ this.a.zznj;
        this.a.zznm = this.a.zzla & (this.a.zzje ^ -1);
        this.a.zznm = this.a.zzks ^ this.a.zznm;
        this.a.zznm = this.a.zzmu | this.a.zznm;
        this.a.zznm = this.a.zznp ^ this.a.zznm;
        this.a.zzmh = this.a.zzla ^ this.a.zzmh;
        this.a.zzmh = this.a.zzmh ^ this.a.zzmu;
        // zzie, zziu, zzjc and zzjk are read here before anything in this method writes them, so
        // this chain starts from the values they held when a was called. All four are overwritten
        // later in the zzip block.
        this.a.zzie = this.a.zziu & (this.a.zzie ^ -1);
        this.a.zzjc = this.a.zzie & (this.a.zzjc ^ -1);
        this.a.zzjc = this.a.zzjk & (this.a.zzjc ^ -1);
        this.a.zzlf = this.a.zzjc ^ this.a.zzlf;
        this.a.zzlf = this.a.zzlf | this.a.zzko;
        this.a.zzlf = this.a.zzmc ^ this.a.zzlf;
        // zzip is updated here and drives the block below, which masks it with zzma, zzih, zzml,
        // zznt, zzix and zznc. zzip is updated again later from the zzmx chain.
        this.a.zzip = this.a.zzlf ^ this.a.zzip;
        this.a.zzlf = this.a.zzip & (this.a.zzma ^ -1);
        this.a.zzlf = this.a.zzlf & (this.a.zzjn ^ -1);
        this.a.zzmc = this.a.zzip & this.a.zzih;
        this.a.zzmc = this.a.zzix ^ this.a.zzmc;
        this.a.zzjc = this.a.zzih ^ this.a.zzip;
        this.a.zzjk = this.a.zzip & (this.a.zzml ^ -1);
        // zzml ^ (zzip & ~zzml) equals zzml | zzip. For example, zzml = 0b0011 and zzip = 0b0101
        // give a masked term of 0b0100 and a result of 0b0111.
        this.a.zzjk = this.a.zzml ^ this.a.zzjk;
        this.a.zzjk = this.a.zzjk | this.a.zzjn;
        this.a.zzie = this.a.zzip & this.a.zzih;
        this.a.zzie = this.a.zzkv ^ this.a.zzie;
        this.a.zzkv = this.a.zzip & (this.a.zznt ^ -1);
        this.a.zzkv = this.a.zzml ^ this.a.zzkv;
        this.a.zziu = this.a.zzkv | this.a.zzjn;
        this.a.zziu = this.a.zzjc ^ this.a.zziu;
        this.a.zzkv = this.a.zzkv | this.a.zzjn;
        this.a.zzkv = this.a.zzie ^ this.a.zzkv;
        this.a.zzkv = this.a.zzjf | this.a.zzkv;
        this.a.zzie = this.a.zzip & (this.a.zzix ^ -1);
        this.a.zzie = this.a.zzlx ^ this.a.zzie;
        this.a.zzjk = this.a.zzie ^ this.a.zzjk;
        this.a.zzmd = this.a.zzip & this.a.zzmd;
        this.a.zzmd = this.a.zzjn | this.a.zzmd;
        this.a.zzie = this.a.zzip & (this.a.zzih ^ -1);
        this.a.zzie = this.a.zznt ^ this.a.zzie;
        this.a.zzmd = this.a.zzie ^ this.a.zzmd;
        this.a.zzkv = this.a.zzmd ^ this.a.zzkv;
        this.a.zznc = this.a.zzip & (this.a.zznc ^ -1);
        this.a.zznc = this.a.zzma ^ this.a.zznc;
        this.a.zzlf = this.a.zznc ^ this.a.zzlf;
        this.a.zznc = this.a.zzip & (this.a.zznt ^ -1);
        this.a.zznc = this.a.zznc & (this.a.zzjn ^ -1);
        this.a.zznc = this.a.zzmc ^ this.a.zznc;
        this.a.zznc = this.a.zznc & (this.a.zzjf ^ -1);
        this.a.zznc = this.a.zziu ^ this.a.zznc;
        // zznt is overwritten with zzml ^ (zzip & zznt) after its last use as a mask on the line
        // before. It then passes into zzlc, and it is read again when zzln is built further down.
        this.a.zznt = this.a.zzip & this.a.zznt;
        this.a.zznt = this.a.zzml ^ this.a.zznt;
        this.a.zzlc = this.a.zznt ^ this.a.zzlc;
        this.a.zzlc = this.a.zzjf | this.a.zzlc;
        this.a.zzlc = this.a.zzjk ^ this.a.zzlc;
        // zzjk is reused: zzlc masked by zzkj selects how much of zzkv reaches zzko. zzko is then
        // split against zzji and zzjq through the scratch values set over the next few dozen
        // lines.
        this.a.zzjk = this.a.zzkj & (this.a.zzlc ^ -1);
        this.a.zzjk = this.a.zzkv ^ this.a.zzjk;
        this.a.zzko = this.a.zzjk ^ this.a.zzko;
        // zzjk now holds zzji & ~zzko. zzml, zziu and zzmc each combine it with zzjq and zzkg
        // before zzjk is rewritten as zzjq & ~zzko.
        this.a.zzjk = this.a.zzji & (this.a.zzko ^ -1);
        this.a.zzml = this.a.zzjq & (this.a.zzjk ^ -1);
        this.a.zziu = this.a.zzjk ^ this.a.zzjq;
        this.a.zziu = this.a.zziu & (this.a.zzkg ^ -1);
        this.a.zzmc = this.a.zzjq & this.a.zzjk;
        this.a.zzmc = this.a.zzmc & (this.a.zzkg ^ -1);
        this.a.zzmc = this.a.zzjk ^ this.a.zzmc;
        this.a.zzma = this.a.zzji & (this.a.zzjk ^ -1);
        this.a.zzmd = this.a.zzjq & (this.a.zzma ^ -1);
        this.a.zzmd = this.a.zzma ^ this.a.zzmd;
        this.a.zzma = this.a.zzjq & (this.a.zzma ^ -1);
        this.a.zzma = this.a.zzkg | this.a.zzma;
        this.a.zzie = this.a.zzjq & (this.a.zzjk ^ -1);
        // zzlx = zzko ^ zzji. zzjc and zznp take its bits inside zzjq, and zzks its XOR with zzjq
        // masked by ~zzkg. zzlx itself then becomes zzjq & ~zzlx, which feeds zzjz.
        this.a.zzlx = this.a.zzko ^ this.a.zzji;
        this.a.zzjc = this.a.zzjq & this.a.zzlx;
        this.a.zzjc = this.a.zzjk ^ this.a.zzjc;
        this.a.zznp = this.a.zzjq & this.a.zzlx;
        this.a.zzks = this.a.zzlx ^ this.a.zzjq;
        this.a.zzks = this.a.zzks & (this.a.zzkg ^ -1);
        this.a.zzml = this.a.zzlx ^ this.a.zzml;
        this.a.zzma = this.a.zzml ^ this.a.zzma;
        this.a.zzlx = this.a.zzjq & (this.a.zzlx ^ -1);
        this.a.zzlx = this.a.zzjk ^ this.a.zzlx;
        this.a.zzjz = this.a.zzlx ^ this.a.zzjz;
        this.a.zzjz = this.a.zzjy & (this.a.zzjz ^ -1);
        this.a.zzlx = this.a.zzko & this.a.zzji;
        this.a.zzlx = this.a.zzjq & this.a.zzlx;
        this.a.zzlx = this.a.zzji ^ this.a.zzlx;
        this.a.zzlx = this.a.zzkg | this.a.zzlx;
        this.a.zzjk = this.a.zzjq & (this.a.zzko ^ -1);
        this.a.zzlx = this.a.zzjk ^ this.a.zzlx;
        this.a.zzmx = this.a.zzko & (this.a.zzmx ^ -1);
        this.a.zzmx = this.a.zzkp ^ this.a.zzmx;
        // This is zzip's second update, XORed with the zzmx chain built from zzko and zzkp.
        // Statements below, such as the zzlq mask on zzih, see the new zzip.
        this.a.zzip = this.a.zzmx ^ this.a.zzip;
        this.a.zzol = this.a.zzol & (this.a.zzko ^ -1);
        this.a.zzol = this.a.zzll ^ this.a.zzol;
        // This is zzjh's second update in the method. Every later read of zzjh, including the
        // masks on zzkl and zziz below, sees the new value.
        this.a.zzjh = this.a.zzol ^ this.a.zzjh;
        this.a.zzol = this.a.zzko | this.a.zzji;
        this.a.zzmr = this.a.zzol ^ this.a.zzmr;
        this.a.zzmx = this.a.zzkg & (this.a.zzmr ^ -1);
        this.a.zzmx = this.a.zzmd ^ this.a.zzmx;
        this.a.zzmx = this.a.zzjy & (this.a.zzmx ^ -1);
        this.a.zzmr = this.a.zzkg | this.a.zzmr;
        this.a.zzkp = this.a.zzkg & (this.a.zzol ^ -1);
        this.a.zzkp = this.a.zzml ^ this.a.zzkp;
        this.a.zzkp = this.a.zzjy & this.a.zzkp;
        this.a.zzml = this.a.zzjq & this.a.zzko;
        this.a.zzmk = this.a.zzko & (this.a.zzmk ^ -1);
        this.a.zzmk = this.a.zzll ^ this.a.zzmk;
        // zzjd is updated, and the next lines form zzjl ^ zzjd, zzjl & zzjd, zzjl & ~zzjd, zzjd &
        // ~zzjl and zzjd | zzjl. zzmn, built as zzjd | (zzjl & ~zzjd), holds the same value as
        // zzlr.
        this.a.zzjd = this.a.zzmk ^ this.a.zzjd;
        this.a.zzmk = this.a.zzkb & this.a.zzjd;
        this.a.zzll = this.a.zzjl ^ this.a.zzjd;
        this.a.zzjk = this.a.zzjl & this.a.zzjd;
        this.a.zzoj = this.a.zzjl & (this.a.zzjd ^ -1);
        this.a.zzmn = this.a.zzjd | this.a.zzoj;
        this.a.zzoh = this.a.zzjd & (this.a.zzjl ^ -1);
        this.a.zzlr = this.a.zzjd | this.a.zzjl;
        this.a.zzkt = this.a.zzjq & (this.a.zzko ^ -1);
        // zzko ^ (zzjq & ~zzko) equals zzko | zzjq, because zzjq's bits are added only where zzko
        // is clear.
        this.a.zzkt = this.a.zzko ^ this.a.zzkt;
        this.a.zzmp = this.a.zzkt & (this.a.zzkg ^ -1);
        this.a.zzof = this.a.zzko & this.a.zzof;
        this.a.zzof = this.a.zziv ^ this.a.zzof;
        this.a.zzjr = this.a.zzof ^ this.a.zzjr;
        this.a.zzmw = this.a.zzko ^ this.a.zzmw;
        this.a.zzlq = this.a.zzmw ^ this.a.zzlq;
        this.a.zzks = this.a.zzmw ^ this.a.zzks;
        this.a.zzks = this.a.zzjy & this.a.zzks;
        this.a.zzks = this.a.zzlq ^ this.a.zzks;
        // zzlq = zzko & ~zzji is the pivot for the chains that update zzjz, zzmy and zzil. zzlq is
        // rewritten several times below, so each chain must read it before the next rewrite.
        this.a.zzlq = this.a.zzko & (this.a.zzji ^ -1);
        this.a.zznp = this.a.zzlq ^ this.a.zznp;
        this.a.zziu = this.a.zznp ^ this.a.zziu;
        this.a.zzjz = this.a.zziu ^ this.a.zzjz;
        this.a.zzmy = this.a.zzlq ^ this.a.zzmy;
        this.a.zzmy = this.a.zzmy & (this.a.zzkg ^ -1);
        this.a.zzmy = this.a.zzjc ^ this.a.zzmy;
        this.a.zzmy = this.a.zzjy & this.a.zzmy;
        this.a.zzmy = this.a.zzmc ^ this.a.zzmy;
        this.a.zzmy = this.a.zzlo | this.a.zzmy;
        this.a.zzml = this.a.zzlq ^ this.a.zzml;
        this.a.zzml = this.a.zzjy & (this.a.zzml ^ -1);
        this.a.zzml = this.a.zzma ^ this.a.zzml;
        this.a.zzmy = this.a.zzml ^ this.a.zzmy;
        this.a.zzil = this.a.zzmy ^ this.a.zzil;
        this.a.zzmy = this.a.zzjq & this.a.zzlq;
        this.a.zzmy = this.a.zzlq ^ this.a.zzmy;
        this.a.zzmy = this.a.zzmy & (this.a.zzkg ^ -1);
        this.a.zzmy = this.a.zzol ^ this.a.zzmy;
        this.a.zzmx = this.a.zzmy ^ this.a.zzmx;
        this.a.zzmx = this.a.zzmx & (this.a.zzlo ^ -1);
        this.a.zzmx = this.a.zzjz ^ this.a.zzmx;
        // zzmx ends with an XOR of zzkj, which here still holds the value a was called with. zzkj
        // is first assigned much later, from zzln.
        this.a.zzmx = this.a.zzmx ^ this.a.zzkj;
        this.a.zzie = this.a.zzlq ^ this.a.zzie;
        this.a.zzmp = this.a.zzie ^ this.a.zzmp;
        this.a.zzkp = this.a.zzmp ^ this.a.zzkp;
        this.a.zzlq = this.a.zzji | this.a.zzlq;
        this.a.zzmp = this.a.zzlq ^ this.a.zzjq;
        this.a.zzmp = this.a.zzmp & (this.a.zzkg ^ -1);
        this.a.zzmp = this.a.zzkt ^ this.a.zzmp;
        this.a.zzmp = this.a.zzjy & (this.a.zzmp ^ -1);
        this.a.zzmp = this.a.zzlx ^ this.a.zzmp;
        this.a.zzmp = this.a.zzlo | this.a.zzmp;
        this.a.zzmp = this.a.zzks ^ this.a.zzmp;
        // zzkl is updated. The next pair computes zzkl ^ (zzjh | zzkl), which equals zzjh & ~zzkl;
        // for example, zzjh = 0b1010 and zzkl = 0b0110 give 0b1110 ^ 0b0110 = 0b1000.
        this.a.zzkl = this.a.zzmp ^ this.a.zzkl;
        this.a.zzmp = this.a.zzjh | this.a.zzkl;
        this.a.zzmp = this.a.zzkl ^ this.a.zzmp;
        // zzkl & ~zzjh goes into zzks, zzkt and zzjz, and zzjh | zzkl goes into zzie. zzkt and
        // zzjz are later XORed with zziz-derived values, and zzie is masked by ~zzir.
        this.a.zzks = this.a.zzkl & (this.a.zzjh ^ -1);
        this.a.zzlx = this.a.zzkl & (this.a.zzmv ^ -1);
        this.a.zzkt = this.a.zzkl & (this.a.zzjh ^ -1);
        this.a.zzie = this.a.zzjh | this.a.zzkl;
        this.a.zzjz = this.a.zzkl & (this.a.zzjh ^ -1);
        this.a.zzlq = this.a.zzjq & this.a.zzlq;
        this.a.zzlq = this.a.zzol ^ this.a.zzlq;
        this.a.zzmr = this.a.zzlq ^ this.a.zzmr;
        this.a.zzmr = this.a.zzjy & this.a.zzmr;
        this.a.zzlq = this.a.zzkg | this.a.zzlq;
        this.a.zzlq = this.a.zzmd ^ this.a.zzlq;
        this.a.zzmr = this.a.zzlq ^ this.a.zzmr;
        this.a.zzmr = this.a.zzmr & (this.a.zzlo ^ -1);
        this.a.zzmr = this.a.zzkp ^ this.a.zzmr;
        // zzin is updated from the zzmr chain. It later masks several results in the zzif and zzme
        // blocks.
        this.a.zzin = this.a.zzmr ^ this.a.zzin;
        this.a.zzlc = this.a.zzlc & (this.a.zzkj ^ -1);
        this.a.zzlc = this.a.zzkv ^ this.a.zzlc;
        // zzke is updated, and the next block forms its combinations with zzjg, zzjw, zzns, zzld
        // and zzmj, mostly masked by ~zzjo and zzkm. The results update zzif, zzih, zzit and zziz
        // in turn.
        this.a.zzke = this.a.zzlc ^ this.a.zzke;
        this.a.zzlc = this.a.zzjg ^ this.a.zzke;
        this.a.zzlc = this.a.zzlc & (this.a.zzjo ^ -1);
        this.a.zzkv = this.a.zzke & this.a.zzmj;
        this.a.zzkv = this.a.zzkv & (this.a.zzjo ^ -1);
        this.a.zzmr = this.a.zzke & this.a.zzns;
        this.a.zzmr = this.a.zzld ^ this.a.zzmr;
        this.a.zzmr = this.a.zzmr & (this.a.zzjo ^ -1);
        this.a.zzkp = this.a.zzke & this.a.zzld;
        this.a.zzkp = this.a.zzld ^ this.a.zzkp;
        this.a.zzlq = this.a.zzke & (this.a.zzjg ^ -1);
        this.a.zzlq = this.a.zzlq & this.a.zzjo;
        this.a.zzmd = this.a.zzke & (this.a.zzjw ^ -1);
        this.a.zzmm = this.a.zzmd ^ this.a.zzmm;
        this.a.zzmm = this.a.zzkm & this.a.zzmm;
        this.a.zzmd = this.a.zzke & (this.a.zzjw ^ -1);
        this.a.zzmd = this.a.zzlt ^ this.a.zzmd;
        this.a.zzmr = this.a.zzmd ^ this.a.zzmr;
        this.a.zzmm = this.a.zzmr ^ this.a.zzmm;
        this.a.zzmm = this.a.zzmm | this.a.zzik;
        this.a.zzmr = this.a.zzlu ^ this.a.zzke;
        this.a.zzmr = this.a.zzmr ^ this.a.zzjo;
        this.a.zzmd = this.a.zzke & (this.a.zzjg ^ -1);
        this.a.zzmd = this.a.zzjg ^ this.a.zzmd;
        this.a.zzol = this.a.zzmd & (this.a.zzjo ^ -1);
        this.a.zzol = this.a.zzld ^ this.a.zzol;
        this.a.zzmd = this.a.zzjo | this.a.zzmd;
        this.a.zzmd = this.a.zzke ^ this.a.zzmd;
        this.a.zzmd = this.a.zzkm & this.a.zzmd;
        this.a.zzmd = this.a.zzol ^ this.a.zzmd;
        this.a.zzmm = this.a.zzmd ^ this.a.zzmm;
        // zzif is updated, and zzif & ~zznw is then taken three times, into zzmm, zzmd and zzmy.
        // The zzmy copy is XORed with zzif, which leaves zzif & zznw.
        this.a.zzif = this.a.zzmm ^ this.a.zzif;
        this.a.zzmm = this.a.zzif & (this.a.zznw ^ -1);
        this.a.zzmd = this.a.zzif & (this.a.zznw ^ -1);
        this.a.zzol = this.a.zzoj & this.a.zzif;
        this.a.zzol = this.a.zzin | this.a.zzol;
        this.a.zzmy = this.a.zzif & (this.a.zznw ^ -1);
        this.a.zzmy = this.a.zzif ^ this.a.zzmy;
        this.a.zzml = this.a.zzll & (this.a.zzif ^ -1);
        this.a.zzma = this.a.zzif & (this.a.zzoh ^ -1);
        this.a.zzma = this.a.zzma & (this.a.zzin ^ -1);
        this.a.zzmc = this.a.zzke & (this.a.zzjg ^ -1);
        this.a.zzmc = this.a.zzmj ^ this.a.zzmc;
        this.a.zzky = this.a.zzmc ^ this.a.zzky;
        this.a.zzky = this.a.zzkm & this.a.zzky;
        this.a.zzmc = this.a.zzke & this.a.zzmj;
        this.a.zzmc = this.a.zzld ^ this.a.zzmc;
        this.a.zzjc = this.a.zzke & this.a.zzjw;
        this.a.zzlq = this.a.zzjc ^ this.a.zzlq;
        this.a.zzlq = this.a.zzkm & this.a.zzlq;
        this.a.zzlq = this.a.zzkv ^ this.a.zzlq;
        this.a.zzlq = this.a.zzik | this.a.zzlq;
        this.a.zzjc = this.a.zzjo | this.a.zzjc;
        this.a.zzjc = this.a.zzkp ^ this.a.zzjc;
        this.a.zzky = this.a.zzjc ^ this.a.zzky;
        this.a.zzlu = this.a.zzke & this.a.zzlu;
        this.a.zzlu = this.a.zzjg ^ this.a.zzlu;
        this.a.zzku = this.a.zzlu ^ this.a.zzku;
        this.a.zzku = this.a.zzkm & (this.a.zzku ^ -1);
        this.a.zzns = this.a.zzns ^ this.a.zzke;
        this.a.zzlu = this.a.zzke & (this.a.zzmj ^ -1);
        this.a.zzlu = this.a.zznq ^ this.a.zzlu;
        this.a.zzlu = this.a.zzjo & (this.a.zzlu ^ -1);
        this.a.zzlu = this.a.zzmc ^ this.a.zzlu;
        this.a.zzlm = this.a.zzlu ^ this.a.zzlm;
        this.a.zzlq = this.a.zzlm ^ this.a.zzlq;
        // zzih is updated. The block below combines it with zzjd and masks each result with zzkb,
        // filling zzmk, zzlu, zzkv, zzmt, zzof, zzkp, zzle, zzno, zznb and zzne.
        this.a.zzih = this.a.zzlq ^ this.a.zzih;
        this.a.zzlq = this.a.zzip & this.a.zzih;
        this.a.zzlm = this.a.zzih & this.a.zzjd;
        this.a.zzlu = this.a.zzkb & this.a.zzlm;
        this.a.zzmk = this.a.zzlm ^ this.a.zzmk;
        this.a.zznq = this.a.zzih & (this.a.zzjd ^ -1);
        this.a.zzjc = this.a.zzih & (this.a.zznq ^ -1);
        this.a.zzkp = this.a.zzkb & (this.a.zzjc ^ -1);
        this.a.zzkv = this.a.zzkb & (this.a.zznq ^ -1);
        // zzkb & zznq is written into zziu, zznp, zzmw and zzof, and each copy is then XORed with
        // a different partner. zznq itself is overwritten after these reads, so all of them see
        // zzih & ~zzjd.
        this.a.zziu = this.a.zzkb & this.a.zznq;
        this.a.zznp = this.a.zzkb & this.a.zznq;
        this.a.zzmw = this.a.zzkb & this.a.zznq;
        this.a.zzmw = this.a.zzjd ^ this.a.zzmw;
        this.a.zzlu = this.a.zznq ^ this.a.zzlu;
        this.a.zzof = this.a.zzkb & this.a.zznq;
        this.a.zznq = this.a.zzkb & (this.a.zznq ^ -1);
        this.a.zznq = this.a.zzjd ^ this.a.zznq;
        this.a.zziv = this.a.zzkb & (this.a.zzih ^ -1);
        // zzih ^ (zzkb & ~zzih) equals zzih | zzkb. For example, zzih = 0b0101 and zzkb = 0b0011
        // give 0b0111.
        this.a.zziv = this.a.zzih ^ this.a.zziv;
        this.a.zznn = this.a.zzjd ^ this.a.zzih;
        this.a.zzkv = this.a.zznn ^ this.a.zzkv;
        this.a.zzmt = this.a.zzkb & (this.a.zznn ^ -1);
        this.a.zzmt = this.a.zzlm ^ this.a.zzmt;
        this.a.zzlm = this.a.zzkb & this.a.zznn;
        this.a.zzlm = this.a.zzjc ^ this.a.zzlm;
        this.a.zzjc = this.a.zzjd | this.a.zzih;
        this.a.zzof = this.a.zzjc ^ this.a.zzof;
        this.a.zzkp = this.a.zzjc ^ this.a.zzkp;
        this.a.zzno = this.a.zzkb & (this.a.zzih ^ -1);
        this.a.zzno = this.a.zznn ^ this.a.zzno;
        this.a.zzle = this.a.zzkb & (this.a.zzih ^ -1);
        this.a.zzle = this.a.zzjc ^ this.a.zzle;
        this.a.zzjc = this.a.zzjd & (this.a.zzih ^ -1);
        this.a.zznu = this.a.zzkb & this.a.zzjc;
        this.a.zznp = this.a.zzjc ^ this.a.zznp;
        this.a.zznk = this.a.zzjc | this.a.zzih;
        this.a.zznb = this.a.zzkb & this.a.zznk;
        this.a.zznb = this.a.zznn ^ this.a.zznb;
        this.a.zzne = this.a.zzkb & this.a.zznk;
        this.a.zzne = this.a.zzjd ^ this.a.zzne;
        this.a.zzob = this.a.zzke & (this.a.zzlt ^ -1);
        this.a.zzob = this.a.zzld ^ this.a.zzob;
        this.a.zzob = this.a.zzjo | this.a.zzob;
        this.a.zzob = this.a.zzmc ^ this.a.zzob;
        this.a.zzku = this.a.zzob ^ this.a.zzku;
        this.a.zzku = this.a.zzku & (this.a.zzik ^ -1);
        this.a.zzku = this.a.zzky ^ this.a.zzku;
        // zzit is updated, and the next lines reduce to zzjj | zzit, zzit & ~zzjj, zzjj ^ zzit and
        // zzit & zzjj. The first holds because zzjj ^ (zzit & ~zzjj) adds zzit's bits only where
        // zzjj is clear.
        this.a.zzit = this.a.zzku ^ this.a.zzit;
        this.a.zzku = this.a.zzit & (this.a.zzjj ^ -1);
        this.a.zzku = this.a.zzjj ^ this.a.zzku;
        this.a.zzky = this.a.zzit & (this.a.zzjj ^ -1);
        this.a.zzob = this.a.zzjj ^ this.a.zzit;
        this.a.zzmc = this.a.zzit & this.a.zzjj;
        this.a.zzlt = this.a.zzke & (this.a.zzlt ^ -1);
        this.a.zzlt = this.a.zzmj ^ this.a.zzlt;
        this.a.zzlc = this.a.zzlt ^ this.a.zzlc;
        this.a.zzlt = this.a.zzkm & (this.a.zzlc ^ -1);
        this.a.zzlt = this.a.zzmr ^ this.a.zzlt;
        this.a.zzlc = this.a.zzkm & this.a.zzlc;
        this.a.zzmr = this.a.zzjw ^ this.a.zzke;
        this.a.zzmr = this.a.zzmr & (this.a.zzjo ^ -1);
        this.a.zzmr = this.a.zzns ^ this.a.zzmr;
        this.a.zzlc = this.a.zzmr ^ this.a.zzlc;
        this.a.zzlc = this.a.zzlc & (this.a.zzik ^ -1);
        this.a.zzlc = this.a.zzlt ^ this.a.zzlc;
        // zziz is updated and combined with zzkl and zzjh into the masks that follow, starting
        // with zzlc = zzkl | zziz, which is XORed into zzjz.
        this.a.zziz = this.a.zzlc ^ this.a.zziz;
        this.a.zzlc = this.a.zzkl | this.a.zziz;
        this.a.zzjz = this.a.zzlc ^ this.a.zzjz;
        this.a.zzlt = this.a.zzlc & (this.a.zzkl ^ -1);
        this.a.zzlt = this.a.zzjh | this.a.zzlt;
        this.a.zzmr = this.a.zziz & this.a.zzkl;
        this.a.zzns = this.a.zzjh | this.a.zzmr;
        this.a.zzns = this.a.zzlc ^ this.a.zzns;
        this.a.zzmj = this.a.zzjh | this.a.zzmr;
        this.a.zzld = this.a.zzkl & (this.a.zzmr ^ -1);
        this.a.zznf = this.a.zzld ^ this.a.zzjh;
        this.a.zzkt = this.a.zziz ^ this.a.zzkt;
        this.a.zzlh = this.a.zziz ^ this.a.zzkl;
        this.a.zzlg = this.a.zzjh | this.a.zzlh;
        this.a.zzlg = this.a.zzmr ^ this.a.zzlg;
        this.a.zzmb = this.a.zzlh & (this.a.zzjh ^ -1);
        this.a.zzmb = this.a.zzlc ^ this.a.zzmb;
        this.a.zzlc = this.a.zziz & (this.a.zzkl ^ -1);
        this.a.zzmj = this.a.zzlc ^ this.a.zzmj;
        // zzlc now holds zziz & ~zzkl. zzlc & ~zzjh is written into zzkh, zzms and zzlc itself, so
        // all three end equal before zzkh and zzlc are XORed onward.
        this.a.zzkh = this.a.zzlc & (this.a.zzjh ^ -1);
        this.a.zzkh = this.a.zzkl ^ this.a.zzkh;
        this.a.zzms = this.a.zzlc & (this.a.zzjh ^ -1);
        this.a.zzlc = this.a.zzlc & (this.a.zzjh ^ -1);
        this.a.zzlc = this.a.zzlh ^ this.a.zzlc;
        // zzln absorbs zznt, the value left by the zzip block, and combines with zzlf and zzkj to
        // update zzka. zzln is read again when zzkj is rewritten.
        this.a.zzln = this.a.zznt ^ this.a.zzln;
        this.a.zzln = this.a.zzjf | this.a.zzln;
        this.a.zzln = this.a.zzlf ^ this.a.zzln;
        this.a.zzlf = this.a.zzkj & (this.a.zzln ^ -1);
        this.a.zzlf = this.a.zznc ^ this.a.zzlf;
        // zzka is updated and ORed into several results of the zzlv block (zznl, zzkx, zznx, zzkz,
        // zzoc) or used to mask others (zznr, zziq, zzny). These produce the updates to zzir,
        // zzid, zzjn and zzme.
        this.a.zzka = this.a.zzlf ^ this.a.zzka;
        this.a.zznl = this.a.zzka | this.a.zznl;
        this.a.zznl = this.a.zzly ^ this.a.zznl;
        this.a.zznl = this.a.zznh | this.a.zznl;
        this.a.zzkx = this.a.zzka | this.a.zzkx;
        this.a.zzkx = this.a.zzna ^ this.a.zzkx;
        this.a.zznx = this.a.zzka | this.a.zznx;
        this.a.zznx = this.a.zzkr ^ this.a.zznx;
        this.a.zznx = this.a.zznx & (this.a.zznh ^ -1);
        this.a.zznr = this.a.zznr & (this.a.zzka ^ -1);
        this.a.zznr = this.a.zzlz ^ this.a.zznr;
        this.a.zzkz = this.a.zzka | this.a.zzkz;
        this.a.zzkz = this.a.zzmf ^ this.a.zzkz;
        this.a.zzkz = this.a.zznh | this.a.zzkz;
        this.a.zzkz = this.a.zznr ^ this.a.zzkz;
        this.a.zzir = this.a.zzkz ^ this.a.zzir;
        this.a.zzkz = this.a.zzir | this.a.zzjh;
        this.a.zznr = this.a.zzie & (this.a.zzir ^ -1);
        this.a.zzoc = this.a.zzka | this.a.zzoc;
        this.a.zzoc = this.a.zzok ^ this.a.zzoc;
        this.a.zznl = this.a.zzoc ^ this.a.zznl;
        this.a.zzid = this.a.zznl ^ this.a.zzid;
        this.a.zznl = this.a.zzjj & (this.a.zzid ^ -1);
        this.a.zznl = this.a.zzil & (this.a.zznl ^ -1);
        // zzkf & ~zzid is written to zzoc, zzok, zzkr, zzna and zzly. zzna is then also ANDed with
        // zzjh, and zzlz gets zzjh & ~(zzkf & zzid).
        this.a.zzoc = this.a.zzkf & (this.a.zzid ^ -1);
        this.a.zzok = this.a.zzkf & (this.a.zzid ^ -1);
        this.a.zzmf = this.a.zzkf & this.a.zzid;
        this.a.zzlz = this.a.zzkf & this.a.zzid;
        this.a.zzlz = this.a.zzjh & (this.a.zzlz ^ -1);
        this.a.zzkr = this.a.zzkf & (this.a.zzid ^ -1);
        this.a.zzky = this.a.zzid & this.a.zzky;
        this.a.zzob = this.a.zzob & (this.a.zzid ^ -1);
        this.a.zzna = this.a.zzkf & (this.a.zzid ^ -1);
        this.a.zzna = this.a.zzna & this.a.zzjh;
        this.a.zzly = this.a.zzkf & (this.a.zzid ^ -1);
        this.a.zziq = this.a.zziq & (this.a.zzka ^ -1);
        this.a.zziq = this.a.zzoa ^ this.a.zziq;
        this.a.zziq = this.a.zznh | this.a.zziq;
        this.a.zziq = this.a.zzkx ^ this.a.zziq;
        this.a.zzjn = this.a.zziq ^ this.a.zzjn;
        this.a.zzny = this.a.zzny & (this.a.zzka ^ -1);
        this.a.zzny = this.a.zzmz ^ this.a.zzny;
        this.a.zznx = this.a.zzny ^ this.a.zznx;
        // zzme is updated, and the block below combines it with zzoh, zzjl, zzmn, zzlr, zzll and
        // zzjd, masked by zzif and zzin. zzlr and zzmn are each read as masks before being
        // rewritten from zzme.
        this.a.zzme = this.a.zznx ^ this.a.zzme;
        this.a.zznx = this.a.zzme & this.a.zzoh;
        this.a.zznx = this.a.zznx & (this.a.zzif ^ -1);
        this.a.zzny = this.a.zzoh ^ this.a.zzme;
        this.a.zzny = this.a.zzif | this.a.zzny;
        this.a.zzmz = this.a.zzme & this.a.zzjl;
        this.a.zzmz = this.a.zzjk ^ this.a.zzmz;
        this.a.zzjk = this.a.zzmz & (this.a.zzif ^ -1);
        this.a.zziq = this.a.zzme & this.a.zzmn;
        this.a.zziq = this.a.zzif | this.a.zziq;
        this.a.zzkx = this.a.zzme & (this.a.zzlr ^ -1);
        this.a.zzkx = this.a.zzll ^ this.a.zzkx;
        this.a.zzml = this.a.zzkx ^ this.a.zzml;
        this.a.zzml = this.a.zzml & (this.a.zzin ^ -1);
        this.a.zzml = this.a.zznx ^ this.a.zzml;
        this.a.zznx = this.a.zzme & (this.a.zzjl ^ -1);
        this.a.zznx = this.a.zzll ^ this.a.zznx;
        this.a.zziq = this.a.zznx ^ this.a.zziq;
        this.a.zznx = this.a.zzme & this.a.zzjl;
        // zzjl ^ (zzme & zzjl) equals zzjl & ~zzme. For example, zzjl = 0b1100 and zzme = 0b1010
        // give 0b1100 ^ 0b1000 = 0b0100.
        this.a.zznx = this.a.zzjl ^ this.a.zznx;
        this.a.zznx = this.a.zzif | this.a.zznx;
        this.a.zzoj = this.a.zzme & this.a.zzoj;
        this.a.zzny = this.a.zzoj ^ this.a.zzny;
        this.a.zzny = this.a.zzny | this.a.zzin;
        this.a.zzoj = this.a.zzme & this.a.zzjl;
        this.a.zzoj = this.a.zzoh ^ this.a.zzoj;
        this.a.zzoj = this.a.zzoj & (this.a.zzif ^ -1);
        this.a.zzoj = this.a.zzmz ^ this.a.zzoj;
        this.a.zzoj = this.a.zzoj & (this.a.zzin ^ -1);
        this.a.zzoj = this.a.zziq ^ this.a.zzoj;
        this.a.zziq = this.a.zzif | this.a.zzme;
        this.a.zziq = this.a.zzin & this.a.zziq;
        this.a.zzmz = this.a.zzme & (this.a.zzll ^ -1);
        this.a.zzmz = this.a.zzjl ^ this.a.zzmz;
        this.a.zzoa = this.a.zzif | this.a.zzmz;
        this.a.zzlf = this.a.zzme & (this.a.zzjl ^ -1);
        this.a.zzlf = this.a.zzif | this.a.zzlf;
        this.a.zzlf = this.a.zzmz ^ this.a.zzlf;
        this.a.zzlr = this.a.zzme & (this.a.zzlr ^ -1);
        this.a.zzlr = this.a.zzoh ^ this.a.zzlr;
        this.a.zzmz = this.a.zzme & this.a.zzoh;
        this.a.zzmz = this.a.zzjd ^ this.a.zzmz;
        this.a.zzmz = this.a.zzif | this.a.zzmz;
        this.a.zzmz = this.a.zzkx ^ this.a.zzmz;
        this.a.zzma = this.a.zzmz ^ this.a.zzma;
        this.a.zzmz = this.a.zzme & (this.a.zzjd ^ -1);
        this.a.zzmz = this.a.zzll ^ this.a.zzmz;
        this.a.zznx = this.a.zzmz ^ this.a.zznx;
        this.a.zziq = this.a.zznx ^ this.a.zziq;
        this.a.zznx = this.a.zzin | this.a.zznx;
        this.a.zznx = this.a.zzlf ^ this.a.zznx;
        this.a.zzjk = this.a.zzmz ^ this.a.zzjk;
        this.a.zzjk = this.a.zzjk | this.a.zzin;
        this.a.zzjk = this.a.zzlr ^ this.a.zzjk;
        this.a.zzlr = this.a.zzme & (this.a.zzoh ^ -1);
        this.a.zzlr = this.a.zzjl ^ this.a.zzlr;
        this.a.zzlr = this.a.zzlr & (this.a.zzif ^ -1);
        this.a.zzny = this.a.zzlr ^ this.a.zzny;
        this.a.zzmn = this.a.zzme & this.a.zzmn;
        this.a.zzmn = this.a.zzoh ^ this.a.zzmn;
        this.a.zzoa = this.a.zzmn ^ this.a.zzoa;
        this.a.zzol = this.a.zzoa ^ this.a.zzol;
        // zzkj is assigned here for the first time in this method. Every earlier read of zzkj saw
        // the value a was called with.
        this.a.zzkj = this.a.zzln & (this.a.zzkj ^ -1);
        this.a.zzkj = this.a.zznc ^ this.a.zzkj;
        // zzjm is updated and drives the final block, combined with zziw, zzje, zzki and zzig. Its
        // results update zzij, zzni, zzjq, zzjw, zznh and zzjk and leave new values in zzmh, zzmn
        // and zznd.
        this.a.zzjm = this.a.zzkj ^ this.a.zzjm;
        this.a.zzoi = this.a.zzjm | this.a.zzoi;
        this.a.zzoi = this.a.zzng ^ this.a.zzoi;
        this.a.zzoi = this.a.zzoi & this.a.zzju;
        this.a.zzkq = this.a.zzkq & (this.a.zzjm ^ -1);
        this.a.zzkq = this.a.zzmh ^ this.a.zzkq;
        this.a.zzla = this.a.zzjm | this.a.zzla;
        this.a.zzla = this.a.zzlw ^ this.a.zzla;
        this.a.zzlw = this.a.zziw & (this.a.zzjm ^ -1);
        this.a.zzmh = this.a.zziw & (this.a.zzlw ^ -1);
        this.a.zzng = this.a.zzig | this.a.zzmh;
        // zzje | zzmh is computed into zzkj and then into zzmh itself. zzmh has to come second,
        // because zzkj reads its prior value, zziw & ~zzlw.
        this.a.zzkj = this.a.zzje | this.a.zzmh;
        this.a.zzmh = this.a.zzje | this.a.zzmh;
        this.a.zzmh = this.a.zzki & this.a.zzmh;
        this.a.zznc = this.a.zzlw & (this.a.zzje ^ -1);
        this.a.zznc = this.a.zzlw ^ this.a.zznc;
        this.a.zznc = this.a.zzki & this.a.zznc;
        this.a.zzoe = this.a.zzoe & (this.a.zzjm ^ -1);
        this.a.zzoe = this.a.zznz ^ this.a.zzoe;
        this.a.zzoi = this.a.zzoe ^ this.a.zzoi;
        this.a.zzij = this.a.zzoi ^ this.a.zzij;
        // zzoi becomes zzmv ^ (zzij | zzmv), which equals zzij & ~zzmv. The next two lines both
        // AND that value with zzkl, so zzoe and zzoi end equal.
        this.a.zzoi = this.a.zzij | this.a.zzmv;
        this.a.zzoi = this.a.zzmv ^ this.a.zzoi;
        this.a.zzoe = this.a.zzoi & this.a.zzkl;
        this.a.zzoi = this.a.zzoi & this.a.zzkl;
        this.a.zznz = this.a.zzkl & (this.a.zzij ^ -1);
        this.a.zznz = this.a.zzkd & (this.a.zznz ^ -1);
        this.a.zzln = this.a.zzij | this.a.zzmv;
        this.a.zzoa = this.a.zzln & (this.a.zzkl ^ -1);
        this.a.zzln = this.a.zzkl | this.a.zzln;
        this.a.zzmn = this.a.zzjm ^ this.a.zzje;
        this.a.zzmn = this.a.zzki & this.a.zzmn;
        this.a.zzoh = this.a.zzjm & (this.a.zzje ^ -1);
        this.a.zzoh = this.a.zziw ^ this.a.zzoh;
        this.a.zzoh = this.a.zzki & (this.a.zzoh ^ -1);
        this.a.zzoh = this.a.zziw ^ this.a.zzoh;
        this.a.zzoh = this.a.zzig | this.a.zzoh;
        this.a.zzoh = this.a.zznc ^ this.a.zzoh;
        this.a.zzoh = this.a.zzoh & (this.a.zzio ^ -1);
        this.a.zznd = this.a.zzjm | this.a.zznd;
        this.a.zznd = this.a.zzkk ^ this.a.zznd;
        this.a.zznd = this.a.zzju & (this.a.zznd ^ -1);
        this.a.zznd = this.a.zzkq ^ this.a.zznd;
        // zzni is updated and then combined with zzny, zzma, zzml, zzjk and zzmy, all built in the
        // zzme block above. Each is finished here before being folded into zzjq, zzjw, zznh or
        // zzjk.
        this.a.zzni = this.a.zznd ^ this.a.zzni;
        this.a.zzny = this.a.zzny & (this.a.zzni ^ -1);
        this.a.zzny = this.a.zziq ^ this.a.zzny;
        this.a.zzjq = this.a.zzny ^ this.a.zzjq;
        this.a.zzma = this.a.zzma & (this.a.zzni ^ -1);
        this.a.zzma = this.a.zzol ^ this.a.zzma;
        this.a.zzjw = this.a.zzma ^ this.a.zzjw;
        this.a.zzma = this.a.zzif & (this.a.zzni ^ -1);
        this.a.zzml = this.a.zzni | this.a.zzml;
        this.a.zzml = this.a.zzoj ^ this.a.zzml;
        this.a.zznh = this.a.zzml ^ this.a.zznh;
        this.a.zzjk = this.a.zzni | this.a.zzjk;
        this.a.zzjk = this.a.zznx ^ this.a.zzjk;
        // zzjk ends with an XOR of zzju, whose only assignment in this method is near the top.
        this.a.zzjk = this.a.zzjk ^ this.a.zzju;
        this.a.zzmy = this.a.zzmy & (this.a.zzni ^ -1);
        this.a.zzlb = this.a.zzjm | this.a.zzlb;
        this.a.zzlb = this.a.zzmg ^ this.a.zzlb;
        this.a.zzlb = this.a.zzlb & this.a.zzju;
        this.a.zzmg = this.a.zzjm ^ this.a.zziw;
        this.a.zzog = this.a.zzmg ^ this.a.zzog;
        this.a.zznx = this.a.zzog ^ this.a.zzki;
        this.a.zzog = this.a.zzki | this.a.zzog;
        this.a.zzml = this.a.zzjm & (this.a.zziw ^ -1);
        this.a.zzoj = this.a.zzml ^ this.a.zzje;
        this.a.zzoj = this.a.zzoj ^ this.a.zzki;
        this.a.zzls = this.a.zzml ^ this.a.zzls;
        this.a.zzmh = this.a.zzls ^ this.a.zzmh;
        this.a.zzmh = this.a.zzmh & (this.a.zzig ^ -1);
        this.a.zzol = this.a.zzml & (this.a.zzje ^ -1);
        this.a.zzny = this.a.zzml & (this.a.zzje ^ -1);
        this.a.zzny = this.a.zzlw ^ this.a.zzny;
        this.a.zzkj = this.a.zzml ^ this.a.zzkj;
        this.a.zziq = this.a.zzki & (this.a.zzkj ^ -1);
        this.a.zziq = this.a.zzny ^ this.a.zziq;
        this.a.zzmh = this.a.zziq ^ this.a.zzmh;
        this.a.zzkj = this.a.zzki & this.a.zzkj;
        this.a.zziq = this.a.zzjm & (this.a.zzje ^ -1);
        this.a.zziq = this.a.zzlw ^ this.a.zziq;
        this.a.zzmn = this.a.zziq ^ this.a.zzmn;
        this.a.zzmn = this.a.zzmn & (this.a.zzig ^ -1);
        this.a.zziq = this.a.zzjm & (this.a.zzje ^ -1);
        this.a.zziq = this.a.zzki & (this.a.zziq ^ -1);
        this.a.zzny = this.a.zzje | this.a.zzjm;
        this.a.zzny = this.a.zzlw ^ this.a.zzny;
        // The last step stores zzny | zzki in zznd. The only effect of the call is the set of
        // field values it leaves in the shared object.
        this.a.zznd = this.a.zzny | this.a.zzki;
    }
}
