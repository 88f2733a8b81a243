/*
 * Rewrites many integer fields of one shared zzbn object through a single fixed sequence of AND,
 * OR, XOR and AND-NOT steps, with no branches or loops, reached through the zzbp method a(byte[],
 * byte[]). zzbv keeps only the reference given to its constructor, so every input and every result
 * of a call lives in that zzbn and is seen by any other code holding the same object. Many fields
 * are reused as intermediate slots and overwritten several times within one call. Others have a
 * newly built term XORed into their old value, so their earlier contents carry forward. Each
 * statement reads the values left by the statements before it, which makes the order of the lines
 * part of the computation.
 */
package com.google.android.gms.internal.ads;

/**
 * Has no field besides the zzbn reference. Two zzbv objects built over the same zzbn therefore act
 * on exactly the same values, and a call on one changes what a later call on the other reads.
 */
final class zzbv
   implements zzbp
{

      /**
       * Stores the reference without copying the zzbn, so every change a makes is also visible
       * through the caller's reference. No null check is made here. A null state is only noticed
       * when a first dereferences it: Java then throws a NullPointerException while reading the
       * first operand, before any field has been written.
       */
      zzbv(final zzbn state)
      {
            this.a = state;
      }

      // Mixes the shared state fields with a fixed sequence of bitwise operations; the byte arrays are not read.
      @Override public final void a(final byte[] inBlock, final byte[] outBlock)
      {
            // Takes the bits set in zzjg but clear in zzjw. With low bits zzjg=1100 and zzjw=1010,
            // ~zzjw ends in 0101 and the AND gives 0100. The next line flips zznw at exactly those
            // bits, and zzmr is then overwritten, so this mask survives only inside zznw.
            this.a.zzmr = this.a.zzjg & ~this.a.zzjw;
            this.a.zznw = this.a.zzmr ^ this.a.zznw;
            // zzmr now holds zzmc ^ (zzke | zzjw). zzmc still has its entry value here, because
            // zzmc is first assigned much further down. Nothing rewrites zzmr until the step that
            // computes zzjo & ~zzmr, and that step is where this value is consumed.
            this.a.zzmr = this.a.zzke | this.a.zzjw;
            this.a.zzmr = this.a.zzmc ^ this.a.zzmr;
            // zzln marks the bits where zzjw and zzjg differ. zzno adds zzke by XOR, and zzlc
            // keeps the differing bits that lie outside zzke. zzln stays untouched until it is
            // ORed with the rebuilt zzjo, and zzlc is read twice after that point. Moving these
            // lines below the zzjo update would change both results.
            this.a.zzln = this.a.zzjw ^ this.a.zzjg;
            this.a.zzno = this.a.zzln ^ this.a.zzke;
            this.a.zzlc = this.a.zzln & ~this.a.zzke;
            // zznm marks the bits set in both zzjw and zzjg. The next two lines reduce to zznm &
            // zzke, because XORing x with x & ~y clears exactly the bits of x that lie outside y.
            // For zznm=0110 and zzke=0011, zznm & ~zzke is 0100, and 0110 ^ 0100 gives 0010, which
            // equals 0110 & 0011.
            this.a.zznm = this.a.zzjw & this.a.zzjg;
            this.a.zznn = this.a.zznm & ~this.a.zzke;
            this.a.zznn = this.a.zznm ^ this.a.zznn;
            // zzog and zzml both start as zzke | zznm. zzog is then XORed with the entry value of
            // zzmc. zzml keeps the plain OR until it is combined with the updated zzjo.
            this.a.zzog = this.a.zzke | this.a.zznm;
            this.a.zzog = this.a.zzmc ^ this.a.zzog;
            this.a.zzml = this.a.zzke | this.a.zznm;
            // Since zznm is zzjw & zzjg, zzjg & ~zznm simplifies to zzjg & ~zzjw, the same mask
            // computed at the top. With zzjg=1100 and zzjw=1010, zznm is 1000, and 1100 & ~1000 is
            // 0100. zzks then ORs in zzke and XORs the entry value of zzmc.
            this.a.zzmd = this.a.zzjg & ~this.a.zznm;
            this.a.zzks = this.a.zzke | this.a.zzmd;
            this.a.zzks = this.a.zzmc ^ this.a.zzks;
            // zzol and zznc both start from zznm & ~zzke, the same term built for zznn a few lines
            // earlier; neither zznm nor zzke changes in between. That term is a subset of zzjw, so
            // XORing it into zzjw clears the bits of zzjw that are also in zzjg but not in zzke.
            // zznc does the same against zzjg.
            this.a.zzol = this.a.zznm & ~this.a.zzke;
            this.a.zzol = this.a.zzjw ^ this.a.zzol;
            this.a.zznc = this.a.zznm & ~this.a.zzke;
            this.a.zznc = this.a.zzjg ^ this.a.zznc;
            // zzlh is updated in place: the bits of zzjl are cleared from its old value, and the
            // result is XORed with zzly. The zzkx chain that follows reads this new zzlh, so these
            // two lines must stay ahead of it.
            this.a.zzlh = this.a.zzlh & ~this.a.zzjl;
            this.a.zzlh = this.a.zzly ^ this.a.zzlh;
            this.a.zzkx = this.a.zzjl | this.a.zzkx;
            this.a.zzkx = this.a.zzlz ^ this.a.zzkx;
            this.a.zzkx = this.a.zzkb & ~this.a.zzkx;
            this.a.zzkx = this.a.zzlh ^ this.a.zzkx;
            // Folds the term built in zzkx into zzik by XOR. zzik keeps its previous contents,
            // flipped wherever the term has a one bit. zzik receives a second fold like this much
            // later in the method.
            this.a.zzik = this.a.zzkx ^ this.a.zzik;
            // The term starts as zzif ^ (zzjd & zzjl). Each of the next four XORs stores a running
            // total in the field it updates. As a result, zzjc ends as its old value XORed with
            // the old zzlk, the old zzky, the old zzng and this term. The partial sums left in
            // zzng, zzky and zzlk are overwritten straight afterwards, so only zzjc keeps them.
            this.a.zzkx = this.a.zzjd & this.a.zzjl;
            this.a.zzkx = this.a.zzif ^ this.a.zzkx;
            this.a.zzng = this.a.zzkx ^ this.a.zzng;
            this.a.zzky = this.a.zzng ^ this.a.zzky;
            this.a.zzlk = this.a.zzky ^ this.a.zzlk;
            this.a.zzjc = this.a.zzlk ^ this.a.zzjc;
            // Every step from here on reads the zzjc just produced. zziu ^ (zzjc | zziu) reduces
            // to zzjc & ~zziu. For zzjc=1010 and zziu=0110, the OR is 1110 and the XOR with 0110
            // gives 1000. zzng then keeps only the bits also set in zzjk and drops any bits set in
            // zzim.
            this.a.zzlk = this.a.zziu & ~this.a.zzjc;
            this.a.zzky = this.a.zzjc | this.a.zziu;
            this.a.zzng = this.a.zzjc | this.a.zziu;
            this.a.zzng = this.a.zziu ^ this.a.zzng;
            this.a.zzng = this.a.zzjk & ~this.a.zzng;
            this.a.zzng = this.a.zzng & ~this.a.zzim;
            // The in-place OR can only add bits to zzmf. zzmf is later XORed with a zzoc term, and
            // that step can clear bits again.
            this.a.zzmf = this.a.zzjc | this.a.zzmf;
            // zzmq is updated in place by clearing the zzjl bits and XORing in zzoc. The chain
            // then flows through zznf and finally into zzki. From the next line on, zzki means
            // this new value, and a long run of later steps depends on it.
            this.a.zzmq = this.a.zzmq & ~this.a.zzjl;
            this.a.zzmq = this.a.zzoc ^ this.a.zzmq;
            this.a.zznf = this.a.zzmq ^ this.a.zznf;
            this.a.zzki = this.a.zznf ^ this.a.zzki;
            // zznf is reused for zzki & zzjs. The pair of steps further down computes zznf ^ (zzjk
            // & zznf), which equals zznf & ~zzjk. For zznf=0111 and zzjk=0101, the AND is 0101 and
            // the XOR leaves 0010.
            this.a.zznf = this.a.zzki & this.a.zzjs;
            this.a.zznu = this.a.zznf ^ this.a.zznu;
            this.a.zznu = this.a.zznu | this.a.zzig;
            this.a.zznu = this.a.zzki ^ this.a.zznu;
            this.a.zzmq = this.a.zzjk & this.a.zznf;
            this.a.zzmq = this.a.zznf ^ this.a.zzmq;
            this.a.zzmb = this.a.zzmq ^ this.a.zzmb;
            this.a.zzmb = this.a.zzjc | this.a.zzmb;
            // zzjs & ~zznf, with zznf equal to zzki & zzjs, comes down to zzjs & ~zzki; the same
            // value is stored into zzlz a few lines later. zzoc and zzkx then start from the
            // identical expression zzjk & ~zzmq and diverge. zzkx is narrowed by zzig at once,
            // while zzoc waits until it is XORed with zzkr.
            this.a.zzmq = this.a.zzjs & ~this.a.zznf;
            this.a.zzoc = this.a.zzjk & ~this.a.zzmq;
            this.a.zzkx = this.a.zzjk & ~this.a.zzmq;
            this.a.zzkx = this.a.zzig & ~this.a.zzkx;
            this.a.zzlh = this.a.zzmq ^ this.a.zzjk;
            this.a.zzlz = this.a.zzjs & ~this.a.zzki;
            this.a.zzlz = this.a.zzjk & this.a.zzlz;
            this.a.zzly = this.a.zzig & ~this.a.zzlz;
            // zzms takes in zzki by an in-place XOR before it feeds zzkz. It is reused for zzjk &
            // zzki only after zzkz is finished, so its two meanings do not overlap.
            this.a.zzms = this.a.zzki ^ this.a.zzms;
            this.a.zzkz = this.a.zzms | this.a.zzig;
            this.a.zzkz = this.a.zzjc | this.a.zzkz;
            this.a.zzkz = this.a.zzms ^ this.a.zzkz;
            this.a.zzkz = this.a.zzka | this.a.zzkz;
            this.a.zzms = this.a.zzjk & this.a.zzki;
            this.a.zzkh = this.a.zzms & ~this.a.zzig;
            // zzmx starts as the bits of zzki that are not in zzjs and is XORed into zzob, which
            // keeps that update. zzmx is then rebuilt from zzig & zzob and widened by zzjc. It
            // stays unchanged until it is combined with the third version of zzoc.
            this.a.zzmx = this.a.zzki & ~this.a.zzjs;
            this.a.zzob = this.a.zzmx ^ this.a.zzob;
            this.a.zzmx = this.a.zzig & this.a.zzob;
            this.a.zzmx = this.a.zzjc | this.a.zzmx;
            // zznl is the union of zzki and zzjs. zzkr takes it in by an in-place XOR. zzkx, which
            // holds zzig with the zzjk & ~zzmq bits cleared, and then zzmb absorb the result in
            // turn, so zzmb here combines three earlier results.
            this.a.zznl = this.a.zzki | this.a.zzjs;
            this.a.zzkr = this.a.zznl ^ this.a.zzkr;
            this.a.zzkx = this.a.zzkr ^ this.a.zzkx;
            this.a.zzmb = this.a.zzkx ^ this.a.zzmb;
            this.a.zzly = this.a.zznl ^ this.a.zzly;
            this.a.zzly = this.a.zzly & ~this.a.zzjc;
            // zzkx is reused for zzig & ~zzki and is not written again until it is XORed with
            // zznr. zzkr is overwritten with zzki ^ zzjs, the bits set in exactly one of the two,
            // and the zzlg chain below reads this new value.
            this.a.zzkx = this.a.zzig & ~this.a.zzki;
            this.a.zzkr = this.a.zzki ^ this.a.zzjs;
            // The zzlg chain alternates masks and XORs: AND with zzjk, XOR zzmq, clear the zzig
            // bits, XOR zzms, clear the zzjc bits, XOR zzkh, OR zzka, XOR zzmb. Its final value is
            // the term XORed into zzme.
            this.a.zzlg = this.a.zzjk & this.a.zzkr;
            this.a.zzlg = this.a.zzmq ^ this.a.zzlg;
            this.a.zzlg = this.a.zzig & ~this.a.zzlg;
            this.a.zzlg = this.a.zzms ^ this.a.zzlg;
            this.a.zzlg = this.a.zzlg & ~this.a.zzjc;
            this.a.zzlg = this.a.zzkh ^ this.a.zzlg;
            this.a.zzlg = this.a.zzka | this.a.zzlg;
            this.a.zzlg = this.a.zzmb ^ this.a.zzlg;
            this.a.zzme = this.a.zzlg ^ this.a.zzme;
            // zznq takes in zzkr and zzig by XOR in place. zzoc is then rebuilt twice in a row
            // from zzkr and zzlh. The first result lands in zzmf and the second in zzly, so each
            // zzoc value is consumed before the next reassignment replaces it.
            this.a.zznq = this.a.zzkr ^ this.a.zznq;
            this.a.zznq = this.a.zznq ^ this.a.zzig;
            this.a.zzoc = this.a.zzkr ^ this.a.zzoc;
            this.a.zzoc = this.a.zzoc & ~this.a.zzig;
            this.a.zzoc = this.a.zzlh ^ this.a.zzoc;
            this.a.zzmf = this.a.zzoc ^ this.a.zzmf;
            this.a.zzoc = this.a.zzig & this.a.zzkr;
            this.a.zzoc = this.a.zzlh ^ this.a.zzoc;
            this.a.zzly = this.a.zzoc ^ this.a.zzly;
            // The third rebuild of zzoc draws on zzjk, zzkr, zznf, zzig and zzob. It is XORed with
            // the zzmx prepared earlier, masked by ~zzka and XORed with zzmf, and the result
            // becomes the term folded into zzid.
            this.a.zzoc = this.a.zzjk & this.a.zzkr;
            this.a.zzoc = this.a.zznf ^ this.a.zzoc;
            this.a.zzoc = this.a.zzoc | this.a.zzig;
            this.a.zzoc = this.a.zzob ^ this.a.zzoc;
            this.a.zzmx = this.a.zzoc ^ this.a.zzmx;
            this.a.zzmx = this.a.zzmx & ~this.a.zzka;
            this.a.zzmx = this.a.zzmf ^ this.a.zzmx;
            this.a.zzid = this.a.zzmx ^ this.a.zzid;
            // zzmx is rebuilt once more from zzjk, zzkr, zznl, zzig, zzlz and zzjc, then XORed
            // with zznq. That sum is combined with the zzkz set up earlier and folded into zzir.
            this.a.zzmx = this.a.zzjk & ~this.a.zzkr;
            this.a.zzmx = this.a.zznl ^ this.a.zzmx;
            this.a.zzmx = this.a.zzmx | this.a.zzig;
            this.a.zzmx = this.a.zzlz ^ this.a.zzmx;
            this.a.zzmx = this.a.zzmx & ~this.a.zzjc;
            this.a.zzmx = this.a.zznq ^ this.a.zzmx;
            this.a.zzkz = this.a.zzmx ^ this.a.zzkz;
            this.a.zzir = this.a.zzkz ^ this.a.zzir;
            // zznr takes in zzkr in place, and zzkx combines it with the zzig & ~zzki mask, zzjc,
            // zznu, zzka and zzly. The result folds into zzjn. zzkx is then reused for zzij | zzjn
            // and stays unchanged until it is XORed with a zzkk term around the middle of the
            // method.
            this.a.zznr = this.a.zzkr ^ this.a.zznr;
            this.a.zzkx = this.a.zznr ^ this.a.zzkx;
            this.a.zzkx = this.a.zzjc | this.a.zzkx;
            this.a.zzkx = this.a.zznu ^ this.a.zzkx;
            this.a.zzkx = this.a.zzkx | this.a.zzka;
            this.a.zzkx = this.a.zzly ^ this.a.zzkx;
            this.a.zzjn = this.a.zzkx ^ this.a.zzjn;
            this.a.zzkx = this.a.zzij | this.a.zzjn;
            // zzkk is updated in place and XORed into zzjz. The following lines mask zzkv, zznx,
            // zzne and zzls against this new zzjz. Some of them use their own old value as the
            // mask, as in zzjz & ~zznx, so their entry contents still matter here.
            this.a.zzkk = this.a.zznd | this.a.zzkk;
            this.a.zzkk = this.a.zziv ^ this.a.zzkk;
            this.a.zzjz = this.a.zzkk ^ this.a.zzjz;
            this.a.zzkv = this.a.zzkv & this.a.zzjz;
            this.a.zzkv = this.a.zzmw ^ this.a.zzkv;
            this.a.zznx = this.a.zzjz & ~this.a.zznx;
            this.a.zznx = this.a.zzmv ^ this.a.zznx;
            this.a.zznx = this.a.zznx & ~this.a.zzll;
            this.a.zzne = this.a.zzjz & ~this.a.zzne;
            this.a.zzne = this.a.zzoa ^ this.a.zzne;
            this.a.zzls = this.a.zzjz & ~this.a.zzls;
            this.a.zzls = this.a.zzmn ^ this.a.zzls;
            this.a.zzls = this.a.zzll | this.a.zzls;
            this.a.zzls = this.a.zzkv ^ this.a.zzls;
            // zzjo changes here. Every step below that reads zzjo sees this value until zzjo is
            // folded again much later.
            this.a.zzjo = this.a.zzls ^ this.a.zzjo;
            this.a.zzls = this.a.zzjo | this.a.zzmc;
            this.a.zzls = this.a.zzoe ^ this.a.zzls;
            this.a.zzls = this.a.zzik & ~this.a.zzls;
            // zzno, which still holds zzln ^ zzke from the opening lines, now takes in the new
            // zzjo.
            this.a.zzno = this.a.zzno ^ this.a.zzjo;
            this.a.zzoe = this.a.zzjo & ~this.a.zznt;
            this.a.zzoe = this.a.zznn ^ this.a.zzoe;
            this.a.zzkv = this.a.zzoe & this.a.zzik;
            this.a.zzkv = this.a.zzoe ^ this.a.zzkv;
            this.a.zzkv = this.a.zzkm & ~this.a.zzkv;
            this.a.zzml = this.a.zzjo | this.a.zzml;
            this.a.zzml = this.a.zzlc ^ this.a.zzml;
            this.a.zzml = this.a.zzik & this.a.zzml;
            this.a.zzog = this.a.zzog & ~this.a.zzjo;
            this.a.zzog = this.a.zzlo ^ this.a.zzog;
            this.a.zzog = this.a.zzik & ~this.a.zzog;
            this.a.zzmr = this.a.zzjo & ~this.a.zzmr;
            this.a.zzmr = this.a.zznt ^ this.a.zzmr;
            this.a.zzog = this.a.zzmr ^ this.a.zzog;
            this.a.zzof = this.a.zzof & ~this.a.zzjo;
            this.a.zzof = this.a.zzke ^ this.a.zzof;
            this.a.zzls = this.a.zzof ^ this.a.zzls;
            this.a.zzls = this.a.zzkm & this.a.zzls;
            this.a.zznn = this.a.zznn & ~this.a.zzjo;
            this.a.zznn = this.a.zznm ^ this.a.zznn;
            this.a.zznn = this.a.zzik & ~this.a.zznn;
            this.a.zznn = this.a.zzno ^ this.a.zznn;
            this.a.zzls = this.a.zznn ^ this.a.zzls;
            this.a.zzif = this.a.zzls ^ this.a.zzif;
            // zzls, zznn and zzof all begin as zzni | zzif and are developed separately later. The
            // pair that builds zzmr computes zzni ^ (zzif | zzni), which reduces to zzif & ~zzni.
            // For zzif=1100 and zzni=1010, the OR is 1110 and the XOR gives 0100.
            this.a.zzls = this.a.zzni | this.a.zzif;
            this.a.zznn = this.a.zzni | this.a.zzif;
            this.a.zzno = this.a.zzni & ~this.a.zzif;
            this.a.zzof = this.a.zzni | this.a.zzif;
            this.a.zzmr = this.a.zzif | this.a.zzni;
            this.a.zzmr = this.a.zzni ^ this.a.zzmr;
            // First assignment to zzmc in the method. Every earlier read of zzmc saw its entry
            // value. From here on it holds zznw ^ (zzjo | old zzmc).
            this.a.zzmc = this.a.zzjo | this.a.zzmc;
            this.a.zzmc = this.a.zznw ^ this.a.zzmc;
            this.a.zzks = this.a.zzjo | this.a.zzks;
            this.a.zzks = this.a.zznt ^ this.a.zzks;
            this.a.zzml = this.a.zzks ^ this.a.zzml;
            // zzks and, a few lines later, zzol both take zziy & ~zzjo, because neither input
            // changes in between. zznw and zzlo likewise start out equal, as zziy & zzol.
            this.a.zzks = this.a.zziy & ~this.a.zzjo;
            this.a.zznt = this.a.zznt & ~this.a.zzjo;
            this.a.zznt = this.a.zzol ^ this.a.zznt;
            this.a.zzol = this.a.zzjo | this.a.zzii;
            this.a.zznw = this.a.zziy & this.a.zzol;
            this.a.zzlo = this.a.zziy & this.a.zzol;
            // With zzol equal to zzjo | zzii, clearing the zzii bits leaves zzjo & ~zzii. That is
            // XORed with zznw and then masked into zzjg, so zznw ends up holding only bits of
            // zzjg.
            this.a.zzol = this.a.zzol & ~this.a.zzii;
            this.a.zznw = this.a.zzol ^ this.a.zznw;
            this.a.zznw = this.a.zzjg & ~this.a.zznw;
            this.a.zzol = this.a.zziy & ~this.a.zzjo;
            this.a.zzoe = this.a.zziy & this.a.zzjo;
            this.a.zzmn = this.a.zzii & ~this.a.zzjo;
            this.a.zzlo = this.a.zzmn ^ this.a.zzlo;
            this.a.zzma = this.a.zzlo ^ this.a.zzma;
            this.a.zzma = this.a.zzlj & this.a.zzma;
            this.a.zzmn = this.a.zziy & this.a.zzmn;
            this.a.zzmn = this.a.zzii ^ this.a.zzmn;
            this.a.zzlo = this.a.zzjo & this.a.zzii;
            this.a.zzoe = this.a.zzlo ^ this.a.zzoe;
            this.a.zzoe = this.a.zzjg & ~this.a.zzoe;
            this.a.zzoe = this.a.zzmn ^ this.a.zzoe;
            this.a.zzoa = this.a.zziy & this.a.zzlo;
            this.a.zzoa = this.a.zzjg & ~this.a.zzoa;
            this.a.zzoa = this.a.zzmt ^ this.a.zzoa;
            this.a.zzma = this.a.zzoa ^ this.a.zzma;
            // Both lines read the same zzma: zzoa gets zzma | zzmu, and zzma is then narrowed to
            // zzmu & zzma. Swapping the two lines would feed the narrowed value into zzoa.
            this.a.zzoa = this.a.zzma | this.a.zzmu;
            this.a.zzma = this.a.zzmu & this.a.zzma;
            this.a.zzmt = this.a.zziy & ~this.a.zzlo;
            this.a.zzmt = this.a.zzjg & ~this.a.zzmt;
            this.a.zzmv = this.a.zziy & ~this.a.zzlo;
            this.a.zzmv = this.a.zzjo ^ this.a.zzmv;
            this.a.zzlv = this.a.zzmv ^ this.a.zzlv;
            this.a.zzlv = this.a.zzlj & ~this.a.zzlv;
            this.a.zzol = this.a.zzlo ^ this.a.zzol;
            this.a.zzmv = this.a.zzjg & this.a.zzol;
            this.a.zzmv = this.a.zzmn ^ this.a.zzmv;
            this.a.zzmv = this.a.zzlj & ~this.a.zzmv;
            this.a.zzol = this.a.zzjg & this.a.zzol;
            this.a.zzlo = this.a.zzii & ~this.a.zzlo;
            this.a.zzks = this.a.zzlo ^ this.a.zzks;
            this.a.zzol = this.a.zzks ^ this.a.zzol;
            this.a.zzol = this.a.zzlj & ~this.a.zzol;
            this.a.zzol = this.a.zzoe ^ this.a.zzol;
            this.a.zzlo = this.a.zziy & ~this.a.zzlo;
            this.a.zzlo = this.a.zzjo ^ this.a.zzlo;
            this.a.zznw = this.a.zzlo ^ this.a.zznw;
            this.a.zzlv = this.a.zznw ^ this.a.zzlv;
            this.a.zznw = this.a.zzlv | this.a.zzmu;
            this.a.zznw = this.a.zzol ^ this.a.zznw;
            this.a.zznw = this.a.zznw ^ this.a.zzjz;
            this.a.zzof = this.a.zznw & ~this.a.zzof;
            this.a.zzlv = this.a.zzmu & this.a.zzlv;
            this.a.zzlv = this.a.zzol ^ this.a.zzlv;
            // Folds into zzjl. zzlv is reused right away as zzmr & ~zzjl against the new zzjl.
            // zzmr still holds zzif & ~zzni from the earlier pair and is not rewritten until close
            // to the end.
            this.a.zzjl = this.a.zzlv ^ this.a.zzjl;
            this.a.zzlv = this.a.zzmr & ~this.a.zzjl;
            this.a.zzmt = this.a.zzlo ^ this.a.zzmt;
            this.a.zzmv = this.a.zzmt ^ this.a.zzmv;
            this.a.zzma = this.a.zzmv ^ this.a.zzma;
            // zzkd and zzkn are both updated by XOR with terms that include zzmv. zzoa is then
            // rebuilt as zzid ^ (zzkn & ~zzid). The two XORed parts share no bits, so the result
            // equals zzid | zzkn. zzmv becomes zzkn & zzid.
            this.a.zzkd = this.a.zzma ^ this.a.zzkd;
            this.a.zzoa = this.a.zzmv ^ this.a.zzoa;
            this.a.zzkn = this.a.zzoa ^ this.a.zzkn;
            this.a.zzoa = this.a.zzkn & ~this.a.zzid;
            this.a.zzoa = this.a.zzid ^ this.a.zzoa;
            this.a.zzmv = this.a.zzkn & this.a.zzid;
            // zzln ORs the new zzjo into the zzln left from the opening lines, then mixes in zznc,
            // zzik and zznt. Combined with zzkv, it becomes the term folded into zziz.
            this.a.zzln = this.a.zzjo | this.a.zzln;
            this.a.zzln = this.a.zznc ^ this.a.zzln;
            this.a.zzln = this.a.zzik & ~this.a.zzln;
            this.a.zzln = this.a.zznt ^ this.a.zzln;
            this.a.zzkv = this.a.zzln ^ this.a.zzkv;
            this.a.zziz = this.a.zzkv ^ this.a.zziz;
            this.a.zzlx = this.a.zzjo | this.a.zzlx;
            this.a.zzlx = this.a.zzlc ^ this.a.zzlx;
            this.a.zzlx = this.a.zzik & ~this.a.zzlx;
            this.a.zzlx = this.a.zzmd ^ this.a.zzlx;
            this.a.zzlx = this.a.zzkm & ~this.a.zzlx;
            this.a.zzlx = this.a.zzml ^ this.a.zzlx;
            this.a.zzih = this.a.zzlx ^ this.a.zzih;
            // From zzih and zzix: zzlx is their AND, and zzml is zzix & ~zzlx, which equals zzix &
            // ~zzih, the same value stored in zzkv a few lines later. zzmd is zzih & ~zzix, and
            // zzma, computed as (zzix | zzih) & ~zzix, ends with the same value.
            this.a.zzlx = this.a.zzih & this.a.zzix;
            this.a.zzml = this.a.zzix & ~this.a.zzlx;
            this.a.zzmd = this.a.zzih & ~this.a.zzix;
            this.a.zzlc = this.a.zzmd & ~this.a.zzjn;
            this.a.zzkv = this.a.zzix & ~this.a.zzih;
            this.a.zzln = this.a.zzjn & this.a.zzkv;
            this.a.zznt = this.a.zzih ^ this.a.zzix;
            this.a.zznc = this.a.zzix | this.a.zzih;
            this.a.zzma = this.a.zznc & ~this.a.zzix;
            // zznm ORs in zzjo, then is mixed with zzmm, zzik, zzmc, zzkm and zzog before it is
            // folded into zzit.
            this.a.zznm = this.a.zzjo | this.a.zznm;
            this.a.zznm = this.a.zzmm ^ this.a.zznm;
            this.a.zznm = this.a.zznm & this.a.zzik;
            this.a.zznm = this.a.zzmc ^ this.a.zznm;
            this.a.zznm = this.a.zznm & this.a.zzkm;
            this.a.zznm = this.a.zzog ^ this.a.zznm;
            this.a.zzit = this.a.zznm ^ this.a.zzit;
            // zzmg and zzmk are updated against the current zzjz, with zzmg also keeping its own
            // old value as a mask. zzmk joins zznx, which then changes zzis. Everything after this
            // that reads zzis uses the new value.
            this.a.zzmg = this.a.zzjz & ~this.a.zzmg;
            this.a.zzmg = this.a.zziq ^ this.a.zzmg;
            this.a.zzmg = this.a.zzll | this.a.zzmg;
            this.a.zzmk = this.a.zzjz & this.a.zzmk;
            this.a.zzmk = this.a.zzmj ^ this.a.zzmk;
            this.a.zznx = this.a.zzmk ^ this.a.zznx;
            this.a.zzis = this.a.zznx ^ this.a.zzis;
            this.a.zznx = this.a.zzis ^ this.a.zzjq;
            this.a.zzmk = this.a.zznx & this.a.zzji;
            this.a.zzmk = this.a.zzny ^ this.a.zzmk;
            this.a.zzkw = this.a.zzmk ^ this.a.zzkw;
            // zzmk becomes zzis & ~zzkm. zzmk ^ (zzmk & ~zzjq) two steps later reduces to zzmk &
            // zzjq before the zzji mask. zzmk itself is widened by zzjq only after zzny, zzmj and
            // zziq have read the narrower value.
            this.a.zzmk = this.a.zzis & ~this.a.zzkm;
            this.a.zzny = this.a.zzkm | this.a.zzmk;
            this.a.zzny = this.a.zzny & ~this.a.zzjq;
            this.a.zzmj = this.a.zzmk & ~this.a.zzjq;
            this.a.zzmj = this.a.zzmk ^ this.a.zzmj;
            this.a.zzmj = this.a.zzmj & this.a.zzji;
            this.a.zziq = this.a.zzmk ^ this.a.zzjq;
            this.a.zziq = this.a.zzji & this.a.zziq;
            this.a.zzmk = this.a.zzjq | this.a.zzmk;
            this.a.zznm = this.a.zzis ^ this.a.zzkm;
            this.a.zznj = this.a.zznm ^ this.a.zznj;
            // zzis & ~zzjq is computed twice. The first copy goes into zzkt and the second into
            // zzog, because zzog is still needed for a separate chain ending in zzja | zzog.
            this.a.zzog = this.a.zzis & ~this.a.zzjq;
            this.a.zzkt = this.a.zzog ^ this.a.zzkt;
            this.a.zzkt = this.a.zzkt & ~this.a.zzja;
            this.a.zzog = this.a.zzis & ~this.a.zzjq;
            this.a.zzog = this.a.zznm ^ this.a.zzog;
            this.a.zzog = this.a.zzog & this.a.zzji;
            this.a.zzog = this.a.zzny ^ this.a.zzog;
            this.a.zzog = this.a.zzja | this.a.zzog;
            this.a.zzny = this.a.zzis | this.a.zzkm;
            this.a.zzmc = this.a.zzji & ~this.a.zzny;
            this.a.zzmc = this.a.zznx ^ this.a.zzmc;
            this.a.zzle = this.a.zzmc ^ this.a.zzle;
            this.a.zzny = this.a.zzjq | this.a.zzny;
            this.a.zzny = this.a.zzis ^ this.a.zzny;
            this.a.zzmc = this.a.zzkm & ~this.a.zzis;
            this.a.zznx = this.a.zzkm & ~this.a.zzmc;
            this.a.zznx = this.a.zzjq | this.a.zznx;
            this.a.zznx = this.a.zzmc ^ this.a.zznx;
            this.a.zznx = this.a.zzji & this.a.zznx;
            this.a.zznx = this.a.zznm ^ this.a.zznx;
            this.a.zzoh = this.a.zznx ^ this.a.zzoh;
            this.a.zzlb = this.a.zzmc ^ this.a.zzlb;
            this.a.zzlb = this.a.zzlb & ~this.a.zzja;
            this.a.zzlb = this.a.zzmj ^ this.a.zzlb;
            this.a.zzlb = this.a.zzik & ~this.a.zzlb;
            this.a.zzlb = this.a.zzle ^ this.a.zzlb;
            this.a.zzjj = this.a.zzlb ^ this.a.zzjj;
            // zzlb is zzjj & ~zzit, so zzle, computed as zzjj & ~zzlb, reduces to zzjj & zzit, the
            // same value placed in zznx two lines later. With zzjj=1110 and zzit=0110, zzlb is
            // 1000 and zzle is 0110.
            this.a.zzlb = this.a.zzjj & ~this.a.zzit;
            this.a.zzle = this.a.zzjj & ~this.a.zzlb;
            this.a.zzmj = this.a.zzid | this.a.zzjj;
            this.a.zznx = this.a.zzjj & this.a.zzit;
            this.a.zznm = this.a.zznx & this.a.zzid;
            this.a.zzmm = this.a.zzit | this.a.zzjj;
            this.a.zzmt = this.a.zzit & ~this.a.zzjj;
            this.a.zzlo = this.a.zzmt | this.a.zzjj;
            this.a.zzol = this.a.zzit ^ this.a.zzjj;
            this.a.zzoe = this.a.zzid | this.a.zzol;
            this.a.zzmc = this.a.zzjq | this.a.zzmc;
            this.a.zziq = this.a.zzmc ^ this.a.zziq;
            this.a.zznp = this.a.zziq ^ this.a.zznp;
            this.a.zznp = this.a.zzik & this.a.zznp;
            this.a.zznp = this.a.zzoh ^ this.a.zznp;
            this.a.zzkb = this.a.zznp ^ this.a.zzkb;
            // zznp takes zzis & zzkm, is XORed into zzmk, and that chain ends in zzjf. zznp is
            // narrowed by ~zzjq only after zzmk has used the wider value.
            this.a.zznp = this.a.zzis & this.a.zzkm;
            this.a.zzmk = this.a.zznp ^ this.a.zzmk;
            this.a.zzmk = this.a.zzji | this.a.zzmk;
            this.a.zzmk = this.a.zznb ^ this.a.zzmk;
            this.a.zzlt = this.a.zzmk ^ this.a.zzlt;
            this.a.zzlt = this.a.zzlt & this.a.zzik;
            this.a.zzlt = this.a.zzkw ^ this.a.zzlt;
            this.a.zzjf = this.a.zzlt ^ this.a.zzjf;
            // zzlt ends as zzjn with every bit of zzjf or zzij cleared. zzoh and zznb both become
            // (zzij & ~zzjf) & ~zzjn, and zziq keeps the unmasked zzij & ~zzjf. zzlt is read again
            // only much later, as a mask against zzkl.
            this.a.zzlt = this.a.zzjf | this.a.zzij;
            this.a.zzlt = this.a.zzjn & ~this.a.zzlt;
            this.a.zzkw = this.a.zzjf | this.a.zzjn;
            this.a.zzmk = this.a.zzjf | this.a.zzij;
            this.a.zznb = this.a.zzij & ~this.a.zzjf;
            this.a.zzoh = this.a.zznb & ~this.a.zzjn;
            this.a.zznb = this.a.zznb & ~this.a.zzjn;
            this.a.zziq = this.a.zzij & ~this.a.zzjf;
            this.a.zznp = this.a.zznp & ~this.a.zzjq;
            this.a.zzmc = this.a.zznp & this.a.zzji;
            this.a.zzmc = this.a.zznj ^ this.a.zzmc;
            this.a.zzkt = this.a.zzmc ^ this.a.zzkt;
            this.a.zzkt = this.a.zzik & ~this.a.zzkt;
            this.a.zznp = this.a.zzji & ~this.a.zznp;
            this.a.zznp = this.a.zzny ^ this.a.zznp;
            this.a.zzog = this.a.zznp ^ this.a.zzog;
            this.a.zzkt = this.a.zzog ^ this.a.zzkt;
            this.a.zzkf = this.a.zzkt ^ this.a.zzkf;
            this.a.zzkt = this.a.zzkf & ~this.a.zzid;
            // zzmo and zzmg are rebuilt against zzjz and folded into ziw. All of the following
            // steps that mask by ~zziw or OR with zziw read that new value.
            this.a.zzmo = this.a.zzjz & ~this.a.zzmo;
            this.a.zzmo = this.a.zzlu ^ this.a.zzmo;
            this.a.zzmg = this.a.zzmo ^ this.a.zzmg;
            this.a.zziw = this.a.zzmg ^ this.a.zziw;
            this.a.zzmg = this.a.zzig & ~this.a.zziw;
            this.a.zzmg = this.a.zznh ^ this.a.zzmg;
            this.a.zzmg = this.a.zzmg & ~this.a.zzio;
            this.a.zzoj = this.a.zziw | this.a.zzoj;
            this.a.zzoj = this.a.zzlq ^ this.a.zzoj;
            this.a.zzoj = this.a.zzoj ^ this.a.zzio;
            this.a.zzmo = this.a.zzlr & ~this.a.zziw;
            this.a.zzmo = this.a.zzmp ^ this.a.zzmo;
            this.a.zzlu = this.a.zziw | this.a.zzlq;
            this.a.zzlu = this.a.zzig ^ this.a.zzlu;
            this.a.zzmh = this.a.zzlu ^ this.a.zzmh;
            this.a.zzlu = this.a.zzjm & ~this.a.zziw;
            this.a.zzlu = this.a.zzlr ^ this.a.zzlu;
            this.a.zzlu = this.a.zzlu & this.a.zzio;
            this.a.zzog = this.a.zziw | this.a.zzjm;
            this.a.zzog = this.a.zzlq ^ this.a.zzog;
            this.a.zzog = this.a.zzio | this.a.zzog;
            this.a.zznp = this.a.zziw | this.a.zzjm;
            this.a.zzny = this.a.zzmp ^ this.a.zziw;
            this.a.zzny = this.a.zzio & ~this.a.zzny;
            this.a.zzny = this.a.zznp ^ this.a.zzny;
            this.a.zzny = this.a.zzki | this.a.zzny;
            this.a.zznp = this.a.zzig & ~this.a.zziw;
            this.a.zznp = this.a.zzio | this.a.zznp;
            // zzmc is zznh ^ (zznh & ~zziw), which reduces to zznh & zziw. For zznh=0111 and
            // zziw=0101, the AND-NOT gives 0010 and the XOR leaves 0101. That value feeds zzmz,
            // zzmg, zzlu and zzoi before zzmc is reused.
            this.a.zzmc = this.a.zznh & ~this.a.zziw;
            this.a.zzmc = this.a.zznh ^ this.a.zzmc;
            this.a.zzmz = this.a.zzmc ^ this.a.zzmz;
            this.a.zzmz = this.a.zzki | this.a.zzmz;
            this.a.zzmg = this.a.zzmc ^ this.a.zzmg;
            this.a.zzmg = this.a.zzki | this.a.zzmg;
            this.a.zzlu = this.a.zzmc ^ this.a.zzlu;
            this.a.zzlu = this.a.zzlu & ~this.a.zzki;
            this.a.zzlu = this.a.zziw ^ this.a.zzlu;
            this.a.zzlu = this.a.zzje & ~this.a.zzlu;
            this.a.zzoi = this.a.zzmc ^ this.a.zzoi;
            this.a.zzmc = this.a.zzio | this.a.zziw;
            this.a.zzny = this.a.zzmc ^ this.a.zzny;
            this.a.zzny = this.a.zzje & ~this.a.zzny;
            this.a.zzmc = this.a.zzmp & ~this.a.zziw;
            this.a.zzmc = this.a.zzjm ^ this.a.zzmc;
            this.a.zzmc = this.a.zzmc & this.a.zzio;
            this.a.zzmc = this.a.zzjm ^ this.a.zzmc;
            this.a.zzmc = this.a.zzki | this.a.zzmc;
            this.a.zznj = this.a.zziw | this.a.zzlq;
            // zznh is narrowed in place by ~zziw and then XORed with zzlr; the result passes
            // through zzla. zzlq, zzmo and zzmc then meet in zzny, which is folded into zzjt.
            this.a.zznh = this.a.zznh & ~this.a.zziw;
            this.a.zznh = this.a.zzlr ^ this.a.zznh;
            this.a.zzla = this.a.zznh ^ this.a.zzla;
            this.a.zzla = this.a.zzla & ~this.a.zzki;
            this.a.zzla = this.a.zzoj ^ this.a.zzla;
            this.a.zzoj = this.a.zzmy & ~this.a.zziw;
            this.a.zzoj = this.a.zzig ^ this.a.zzoj;
            this.a.zzoj = this.a.zzoj & this.a.zzio;
            this.a.zzoj = this.a.zznj ^ this.a.zzoj;
            this.a.zzmz = this.a.zzoj ^ this.a.zzmz;
            this.a.zzmp = this.a.zzmp & ~this.a.zziw;
            this.a.zzmp = this.a.zzlq ^ this.a.zzmp;
            this.a.zzlq = this.a.zzio & ~this.a.zzmp;
            this.a.zzlq = this.a.zzmo ^ this.a.zzlq;
            this.a.zzmc = this.a.zzlq ^ this.a.zzmc;
            this.a.zzny = this.a.zzmc ^ this.a.zzny;
            this.a.zzjt = this.a.zzny ^ this.a.zzjt;
            this.a.zznp = this.a.zzmp ^ this.a.zznp;
            this.a.zzmg = this.a.zznp ^ this.a.zzmg;
            this.a.zzlu = this.a.zzmg ^ this.a.zzlu;
            this.a.zzjp = this.a.zzlu ^ this.a.zzjp;
            // zzok ORs zziw into its old value in place, so its entry bits persist. After the XOR
            // with zzmy, it feeds zzog, which is folded into zzjb.
            this.a.zzok = this.a.zziw | this.a.zzok;
            this.a.zzok = this.a.zzmy ^ this.a.zzok;
            this.a.zzog = this.a.zzok ^ this.a.zzog;
            this.a.zzog = this.a.zzog & ~this.a.zzki;
            this.a.zzog = this.a.zzoi ^ this.a.zzog;
            this.a.zzog = this.a.zzje & ~this.a.zzog;
            this.a.zzog = this.a.zzmz ^ this.a.zzog;
            this.a.zzjb = this.a.zzog ^ this.a.zzjb;
            this.a.zzog = this.a.zzif | this.a.zzjb;
            this.a.zzls = this.a.zzog ^ this.a.zzls;
            this.a.zzof = this.a.zzls ^ this.a.zzof;
            this.a.zzof = this.a.zzjj & ~this.a.zzof;
            this.a.zzog = this.a.zzni | this.a.zzog;
            this.a.zzog = this.a.zznw | this.a.zzog;
            // From here the statements mix the new zzjb with zzif, zzni, zznw and zzjj. zzlo is
            // first narrowed to zzjb & zzlo and XORed with zzjj, then reused for zzif & ~zzjb.
            this.a.zzlo = this.a.zzjb & this.a.zzlo;
            this.a.zzlo = this.a.zzjj ^ this.a.zzlo;
            this.a.zzmz = this.a.zzni | this.a.zzjb;
            this.a.zzoi = this.a.zzjb & this.a.zzmt;
            this.a.zzmy = this.a.zzif ^ this.a.zzjb;
            this.a.zzlu = this.a.zznw | this.a.zzmy;
            // zzmg and zzmp both start as zzmy & ~zzni, where zzmy is zzif ^ zzjb. zzmg is XORed
            // with zzif at once, while zzmp waits to be combined with zzoj.
            this.a.zzmg = this.a.zzmy & ~this.a.zzni;
            this.a.zzmg = this.a.zzif ^ this.a.zzmg;
            this.a.zznp = this.a.zzmy ^ this.a.zzni;
            this.a.zzmp = this.a.zzmy & ~this.a.zzni;
            this.a.zzny = this.a.zzjb & this.a.zzjj;
            this.a.zzny = this.a.zzid | this.a.zzny;
            this.a.zzny = this.a.zzlo ^ this.a.zzny;
            this.a.zzlo = this.a.zzif & ~this.a.zzjb;
            this.a.zzmc = this.a.zzlo & ~this.a.zzni;
            this.a.zzmc = this.a.zzmc & ~this.a.zznw;
            this.a.zzog = this.a.zzlo ^ this.a.zzog;
            this.a.zzog = this.a.zzjj & ~this.a.zzog;
            this.a.zzlq = this.a.zzlo | this.a.zzjb;
            this.a.zzmo = this.a.zzlq ^ this.a.zzni;
            this.a.zzmc = this.a.zzmo ^ this.a.zzmc;
            this.a.zzlo = this.a.zzlo & ~this.a.zznw;
            this.a.zzlo = this.a.zzls ^ this.a.zzlo;
            this.a.zzlo = this.a.zzjj & this.a.zzlo;
            this.a.zzlo = this.a.zzmc ^ this.a.zzlo;
            // zzmc becomes zzjb & zzif. zzmo, computed as zzmc ^ (zzmc & ~zzni), then reduces to
            // zzmc & zzni, the bits set in all three of zzjb, zzif and zzni.
            this.a.zzmc = this.a.zzjb & this.a.zzif;
            this.a.zzls = this.a.zzmc & ~this.a.zznw;
            this.a.zzls = this.a.zzmg ^ this.a.zzls;
            this.a.zzls = this.a.zzjj & ~this.a.zzls;
            this.a.zzmo = this.a.zzmc & ~this.a.zzni;
            this.a.zzmo = this.a.zzmc ^ this.a.zzmo;
            this.a.zzlu = this.a.zzmo ^ this.a.zzlu;
            this.a.zzlu = this.a.zzjj & ~this.a.zzlu;
            this.a.zzmo = this.a.zzmo & ~this.a.zznw;
            this.a.zzmo = this.a.zzmz ^ this.a.zzmo;
            this.a.zzls = this.a.zzmo ^ this.a.zzls;
            this.a.zzmc = this.a.zznw | this.a.zzmc;
            this.a.zzmc = this.a.zznp ^ this.a.zzmc;
            this.a.zzog = this.a.zzmc ^ this.a.zzog;
            this.a.zzmc = this.a.zzol ^ this.a.zzjb;
            this.a.zznp = this.a.zzjb & ~this.a.zzmt;
            this.a.zznp = this.a.zznx ^ this.a.zznp;
            this.a.zzmo = this.a.zzjb & this.a.zznx;
            this.a.zzoe = this.a.zzmo ^ this.a.zzoe;
            this.a.zzmo = this.a.zzjb & ~this.a.zzni;
            // zznn still holds zzni | zzif from earlier, and XORing in zzjb here changes that
            // value before it masks zznw. zzmz is rebuilt as zzol ^ (zzjb & ~zzol). The parts
            // share no bits, so the result equals zzol | zzjb.
            this.a.zznn = this.a.zzjb ^ this.a.zznn;
            this.a.zzmz = this.a.zznw & ~this.a.zznn;
            this.a.zzmz = this.a.zzmg ^ this.a.zzmz;
            this.a.zzlu = this.a.zzmz ^ this.a.zzlu;
            this.a.zzmz = this.a.zzjb & ~this.a.zzol;
            this.a.zzmz = this.a.zzol ^ this.a.zzmz;
            this.a.zzmm = this.a.zzjb & ~this.a.zzmm;
            this.a.zzmm = this.a.zzmt ^ this.a.zzmm;
            // zzmg is zzjb & ~zzif, so zzoj, computed as zzjb & ~zzmg, reduces to zzjb & zzif.
            // Later, zzmg ^ (zzmg & ~zzni) reduces to zzmg & zzni, and zzmg ^ (zzni | zzmg)
            // reduces to zzni & ~zzmg.
            this.a.zzmg = this.a.zzjb & ~this.a.zzif;
            this.a.zzoj = this.a.zzjb & ~this.a.zzmg;
            this.a.zznj = this.a.zzni | this.a.zzoj;
            this.a.zznj = this.a.zzmy ^ this.a.zznj;
            this.a.zznj = this.a.zznj & ~this.a.zznw;
            this.a.zznj = this.a.zznn ^ this.a.zznj;
            this.a.zzof = this.a.zznj ^ this.a.zzof;
            this.a.zzmp = this.a.zzoj ^ this.a.zzmp;
            this.a.zzmo = this.a.zzoj ^ this.a.zzmo;
            this.a.zzoj = this.a.zzmg & ~this.a.zzni;
            this.a.zzoj = this.a.zzmg ^ this.a.zzoj;
            this.a.zznj = this.a.zzjj & ~this.a.zzoj;
            this.a.zznn = this.a.zzni | this.a.zzmg;
            this.a.zznn = this.a.zzmg ^ this.a.zznn;
            this.a.zznn = this.a.zznw & ~this.a.zznn;
            this.a.zznn = this.a.zzmy ^ this.a.zznn;
            this.a.zznj = this.a.zznn ^ this.a.zznj;
            this.a.zznn = this.a.zznw | this.a.zzmg;
            this.a.zznn = this.a.zzmo ^ this.a.zznn;
            this.a.zznn = this.a.zzjj & this.a.zznn;
            this.a.zznn = this.a.zzoj ^ this.a.zznn;
            this.a.zzmg = this.a.zzni | this.a.zzmg;
            this.a.zzmg = this.a.zzlq ^ this.a.zzmg;
            this.a.zzmg = this.a.zznw | this.a.zzmg;
            this.a.zzmg = this.a.zzmp ^ this.a.zzmg;
            // zzmg is completed by XOR with zzjj. zzjb & ~zzjj is computed three times below, into
            // zzmm, zzoi and zzmt, because zzjb and zzjj do not change in between. Each copy is
            // then developed separately.
            this.a.zzmg = this.a.zzmg ^ this.a.zzjj;
            this.a.zzmp = this.a.zzjb & ~this.a.zzlb;
            this.a.zzmp = this.a.zzle ^ this.a.zzmp;
            this.a.zzlq = this.a.zzid | this.a.zzmp;
            this.a.zzlq = this.a.zzmm ^ this.a.zzlq;
            this.a.zzmp = this.a.zzid | this.a.zzmp;
            this.a.zzmp = this.a.zzlb ^ this.a.zzmp;
            this.a.zzmm = this.a.zzjb & ~this.a.zzjj;
            this.a.zzmm = this.a.zzmt ^ this.a.zzmm;
            this.a.zzmm = this.a.zzid | this.a.zzmm;
            this.a.zzmm = this.a.zznp ^ this.a.zzmm;
            this.a.zzle = this.a.zzjb & ~this.a.zzle;
            this.a.zzle = this.a.zzol ^ this.a.zzle;
            this.a.zzle = this.a.zzid | this.a.zzle;
            this.a.zzle = this.a.zzoi ^ this.a.zzle;
            this.a.zzoi = this.a.zzjb & ~this.a.zzjj;
            // zzjj ^ (zzjb & ~zzjj) equals zzjj | zzjb, because the XORed parts share no bits.
            // With zzjj=0011 and zzjb=0110, the AND-NOT is 0100 and the XOR gives 0111.
            this.a.zzoi = this.a.zzjj ^ this.a.zzoi;
            this.a.zzol = this.a.zzoi & ~this.a.zzid;
            this.a.zzol = this.a.zzjb ^ this.a.zzol;
            this.a.zzoi = this.a.zzid | this.a.zzoi;
            this.a.zzlb = this.a.zzjb & this.a.zzlb;
            this.a.zzlb = this.a.zzjj ^ this.a.zzlb;
            this.a.zzoi = this.a.zzlb ^ this.a.zzoi;
            this.a.zznp = this.a.zzid | this.a.zzlb;
            this.a.zznp = this.a.zzmc ^ this.a.zznp;
            this.a.zzmt = this.a.zzjb & ~this.a.zzjj;
            this.a.zzmt = this.a.zzid | this.a.zzmt;
            this.a.zzmt = this.a.zzmz ^ this.a.zzmt;
            this.a.zznx = this.a.zzjb & this.a.zznx;
            this.a.zznx = this.a.zzit ^ this.a.zznx;
            this.a.zznx = this.a.zzid & this.a.zznx;
            this.a.zznx = this.a.zzmc ^ this.a.zznx;
            // zzlm takes in zzok in place, is widened by zzki and mixed with zzmh, zzje and zzla,
            // then folded into zzjv.
            this.a.zzlm = this.a.zzok ^ this.a.zzlm;
            this.a.zzlm = this.a.zzki | this.a.zzlm;
            this.a.zzlm = this.a.zzmh ^ this.a.zzlm;
            this.a.zzlm = this.a.zzlm & this.a.zzje;
            this.a.zzlm = this.a.zzla ^ this.a.zzlm;
            this.a.zzjv = this.a.zzlm ^ this.a.zzjv;
            this.a.zzlm = this.a.zzjv & ~this.a.zzij;
            this.a.zzla = this.a.zzij & ~this.a.zzjv;
            // zzmh is zzla ^ (zzla & ~zzjf), which reduces to zzla & zzjf, with zzla at this point
            // equal to zzij & ~zzjv. zzok and zzla below both get the same zzla & ~zzjn.
            this.a.zzmh = this.a.zzla & ~this.a.zzjf;
            this.a.zzmh = this.a.zzla ^ this.a.zzmh;
            this.a.zzmh = this.a.zzmh & ~this.a.zzjn;
            this.a.zzla = this.a.zzla & ~this.a.zzjf;
            this.a.zzla = this.a.zzlm ^ this.a.zzla;
            this.a.zzok = this.a.zzla & ~this.a.zzjn;
            this.a.zzla = this.a.zzla & ~this.a.zzjn;
            this.a.zzmc = this.a.zzjv ^ this.a.zzij;
            this.a.zzmz = this.a.zzmc & ~this.a.zzjf;
            this.a.zzoj = this.a.zzjv & this.a.zzij;
            this.a.zzmo = this.a.zzij & ~this.a.zzoj;
            this.a.zzkw = this.a.zzmo ^ this.a.zzkw;
            this.a.zzmy = this.a.zzjf | this.a.zzmo;
            this.a.zzmy = this.a.zzlm ^ this.a.zzmy;
            this.a.zzmy = this.a.zzmy ^ this.a.zzjn;
            this.a.zzmk = this.a.zzmo ^ this.a.zzmk;
            this.a.zznh = this.a.zzmk & ~this.a.zzjn;
            this.a.zzla = this.a.zzmk ^ this.a.zzla;
            this.a.zziq = this.a.zzoj ^ this.a.zziq;
            this.a.zzoh = this.a.zziq ^ this.a.zzoh;
            this.a.zzlr = this.a.zzoj & ~this.a.zzjf;
            this.a.zzlr = this.a.zzlr & ~this.a.zzjn;
            this.a.zzlr = this.a.zzmo ^ this.a.zzlr;
            this.a.zzmo = this.a.zzjf | this.a.zzoj;
            // zzks is zzij | zzjv. zzmw, computed as zzks ^ (zzjf | zzks), reduces to zzjf & ~zzks
            // and is then XORed with zzjn.
            this.a.zzks = this.a.zzij | this.a.zzjv;
            this.a.zzmn = this.a.zzks & ~this.a.zzjf;
            this.a.zzmw = this.a.zzjf | this.a.zzks;
            this.a.zzmw = this.a.zzks ^ this.a.zzmw;
            this.a.zzmw = this.a.zzmw ^ this.a.zzjn;
            this.a.zzkk = this.a.zzjf | this.a.zzks;
            this.a.zzkk = this.a.zzlm ^ this.a.zzkk;
            this.a.zzkx = this.a.zzkk ^ this.a.zzkx;
            this.a.zzkk = this.a.zzks & ~this.a.zzjf;
            this.a.zzkk = this.a.zzoj ^ this.a.zzkk;
            this.a.zzkk = this.a.zzkk & ~this.a.zzjn;
            this.a.zzlm = this.a.zzks & ~this.a.zzij;
            this.a.zzok = this.a.zzlm ^ this.a.zzok;
            this.a.zzmz = this.a.zzlm ^ this.a.zzmz;
            this.a.zznb = this.a.zzmz ^ this.a.zznb;
            this.a.zzmz = this.a.zzjn & ~this.a.zzmz;
            this.a.zzmz = this.a.zzmk ^ this.a.zzmz;
            this.a.zzmk = this.a.zzjf | this.a.zzlm;
            this.a.zzmk = this.a.zzoj ^ this.a.zzmk;
            this.a.zznh = this.a.zzmk ^ this.a.zznh;
            this.a.zzmn = this.a.zzlm ^ this.a.zzmn;
            this.a.zzmn = this.a.zzjn | this.a.zzmn;
            this.a.zzmn = this.a.zziq ^ this.a.zzmn;
            this.a.zzks = this.a.zzjf | this.a.zzks;
            this.a.zzks = this.a.zzmc ^ this.a.zzks;
            this.a.zzkk = this.a.zzks ^ this.a.zzkk;
            // zzjz is rebuilt from zzld and zzku, and zzll is rebuilt against it. The chain ends
            // by folding into zzie, which the next block reads throughout.
            this.a.zzjz = this.a.zzld & this.a.zzjz;
            this.a.zzjz = this.a.zzku ^ this.a.zzjz;
            this.a.zzll = this.a.zzjz | this.a.zzll;
            this.a.zzll = this.a.zzne ^ this.a.zzll;
            this.a.zzie = this.a.zzll ^ this.a.zzie;
            // zzll is zziu & zzie, so zzne, computed as zziu & ~zzll, reduces to zziu & ~zzie.
            // Later, zzll ^ (zzll & ~zzjc) reduces to zzll & zzjc.
            this.a.zzll = this.a.zziu & this.a.zzie;
            this.a.zzne = this.a.zziu & ~this.a.zzll;
            this.a.zzne = this.a.zzjc | this.a.zzne;
            this.a.zzne = this.a.zzjk & this.a.zzne;
            this.a.zzky = this.a.zzll ^ this.a.zzky;
            this.a.zzky = this.a.zzjk & ~this.a.zzky;
            this.a.zzng = this.a.zzky ^ this.a.zzng;
            this.a.zzng = this.a.zzko | this.a.zzng;
            this.a.zzky = this.a.zzll & ~this.a.zzjc;
            this.a.zzky = this.a.zzll ^ this.a.zzky;
            this.a.zzll = this.a.zzjk & this.a.zzky;
            this.a.zzky = this.a.zzjk & ~this.a.zzky;
            // zzjz is zzie ^ zziu. zzjz ^ (zzjc | zzjz) reduces to zzjc & ~zzjz, which goes into
            // zzld. zzjz ^ (zzjz & ~zzjc) reduces to zzjz & zzjc, which goes into zzks.
            this.a.zzjz = this.a.zzie ^ this.a.zziu;
            this.a.zzku = this.a.zzjc | this.a.zzjz;
            this.a.zzld = this.a.zzjc | this.a.zzjz;
            this.a.zzld = this.a.zzjz ^ this.a.zzld;
            this.a.zzld = this.a.zzjk & ~this.a.zzld;
            this.a.zzks = this.a.zzjz & ~this.a.zzjc;
            this.a.zzks = this.a.zzjz ^ this.a.zzks;
            this.a.zzll = this.a.zzks ^ this.a.zzll;
            this.a.zzne = this.a.zzks ^ this.a.zzne;
            this.a.zzlk = this.a.zzjz ^ this.a.zzlk;
            this.a.zzld = this.a.zzlk ^ this.a.zzld;
            this.a.zzld = this.a.zzim | this.a.zzld;
            this.a.zzld = this.a.zzne ^ this.a.zzld;
            this.a.zzld = this.a.zzko | this.a.zzld;
            this.a.zzne = this.a.zzjk & this.a.zzlk;
            this.a.zzlk = this.a.zzlk & ~this.a.zzjk;
            this.a.zzjz = this.a.zzjc | this.a.zzjz;
            this.a.zzjz = this.a.zzie ^ this.a.zzjz;
            this.a.zzks = this.a.zzie & ~this.a.zziu;
            this.a.zzks = this.a.zzks ^ this.a.zzjc;
            this.a.zzlk = this.a.zzks ^ this.a.zzlk;
            this.a.zzmc = this.a.zzjc | this.a.zzie;
            this.a.zzmc = this.a.zzjk & ~this.a.zzmc;
            this.a.zzmc = this.a.zzjz ^ this.a.zzmc;
            this.a.zzmc = this.a.zzmc & ~this.a.zzim;
            // (zzie | zziu) & ~zziu reduces to zzie & ~zziu. zzne then XORs this into its zzjk &
            // zzlk value before the zzim and zzko masks.
            this.a.zzjz = this.a.zzie | this.a.zziu;
            this.a.zziq = this.a.zzjk & this.a.zzjz;
            this.a.zziq = this.a.zzks ^ this.a.zziq;
            this.a.zzmc = this.a.zziq ^ this.a.zzmc;
            this.a.zzjz = this.a.zzjz & ~this.a.zziu;
            this.a.zzne = this.a.zzjz ^ this.a.zzne;
            this.a.zzne = this.a.zzim | this.a.zzne;
            this.a.zzne = this.a.zzll ^ this.a.zzne;
            this.a.zzne = this.a.zzko & this.a.zzne;
            // zzkq is updated in place and folded into zzkl. The next block mixes zzkl with zziz,
            // zzjn and zzkd.
            this.a.zzkq = this.a.zzie | this.a.zzkq;
            this.a.zzkq = this.a.zzlw ^ this.a.zzkq;
            this.a.zzkl = this.a.zzkq ^ this.a.zzkl;
            this.a.zzkq = this.a.zzjp | this.a.zzkl;
            this.a.zznb = this.a.zzkl & ~this.a.zznb;
            this.a.zznb = this.a.zzla ^ this.a.zznb;
            this.a.zzkw = this.a.zzkl & this.a.zzkw;
            this.a.zzkw = this.a.zzmh ^ this.a.zzkw;
            this.a.zzkw = this.a.zzkw | this.a.zzkd;
            // zzla, computed as zziz | (zzkl & ~zziz), equals zziz | zzkl, the same value zzok
            // gets a few lines later. zzlt is masked by ~zzlt, where the mask is still the value
            // built before zzjf was folded.
            this.a.zzmh = this.a.zzkl & ~this.a.zziz;
            this.a.zzla = this.a.zziz | this.a.zzmh;
            this.a.zzlt = this.a.zzkl & ~this.a.zzlt;
            this.a.zzlt = this.a.zznh ^ this.a.zzlt;
            this.a.zzmo = this.a.zzkl & ~this.a.zzmo;
            this.a.zzmo = this.a.zzok ^ this.a.zzmo;
            this.a.zzmo = this.a.zzkd | this.a.zzmo;
            this.a.zzok = this.a.zziz | this.a.zzkl;
            this.a.zzlr = this.a.zzkl & this.a.zzlr;
            this.a.zzlr = this.a.zzmy ^ this.a.zzlr;
            this.a.zzkw = this.a.zzlr ^ this.a.zzkw;
            this.a.zzig = this.a.zzkw ^ this.a.zzig;
            this.a.zzkk = this.a.zzkl & ~this.a.zzkk;
            this.a.zzkk = this.a.zzmz ^ this.a.zzkk;
            this.a.zzmo = this.a.zzkk ^ this.a.zzmo;
            this.a.zzmo = this.a.zzmo ^ this.a.zziu;
            // zzkk is zzkl & zziz. zzlr, computed as zziz & ~zzmz with zzmz equal to zziz & ~zzkl,
            // comes to the same zziz & zzkl.
            this.a.zzkk = this.a.zzkl & this.a.zziz;
            this.a.zzmz = this.a.zziz & ~this.a.zzkl;
            this.a.zzkw = this.a.zzjp & ~this.a.zzmz;
            this.a.zzlr = this.a.zziz & ~this.a.zzmz;
            this.a.zzkx = this.a.zzkl & this.a.zzkx;
            this.a.zzkx = this.a.zzmw ^ this.a.zzkx;
            this.a.zzkx = this.a.zzkd | this.a.zzkx;
            this.a.zzkx = this.a.zzlt ^ this.a.zzkx;
            this.a.zzja = this.a.zzkx ^ this.a.zzja;
            this.a.zzoh = this.a.zzkl & this.a.zzoh;
            this.a.zzoh = this.a.zzmn ^ this.a.zzoh;
            this.a.zzoh = this.a.zzoh & ~this.a.zzkd;
            this.a.zzoh = this.a.zznb ^ this.a.zzoh;
            this.a.zzii = this.a.zzoh ^ this.a.zzii;
            // zzoh is zzkl ^ zziz. The zzna chain that follows updates zzna in place with zzie and
            // zzlf and folds it into zzin.
            this.a.zzoh = this.a.zzkl ^ this.a.zziz;
            this.a.zzna = this.a.zzie | this.a.zzna;
            this.a.zzna = this.a.zzlf ^ this.a.zzna;
            this.a.zzin = this.a.zzna ^ this.a.zzin;
            // zzna starts as zzie & ~zzjc, is XORed with zziu and then folded into zzky. It is
            // then rebuilt as zzie ^ (zzjc | zzie), which reduces to zzjc & ~zzie.
            this.a.zzna = this.a.zzie & ~this.a.zzjc;
            this.a.zzna = this.a.zziu ^ this.a.zzna;
            this.a.zzky = this.a.zzna ^ this.a.zzky;
            this.a.zzna = this.a.zzjc | this.a.zzie;
            this.a.zzna = this.a.zzie ^ this.a.zzna;
            this.a.zzlf = this.a.zzjk & ~this.a.zzna;
            this.a.zzlf = this.a.zzku ^ this.a.zzlf;
            this.a.zzlf = this.a.zzim | this.a.zzlf;
            // zznk is updated in place and folded into zzil. The following lines mask zzny, zzoe,
            // zzlb, zzmt, zzoi and zzol by zzil, each keeping its own earlier value under the
            // mask.
            this.a.zznk = this.a.zzie | this.a.zznk;
            this.a.zznk = this.a.zznz ^ this.a.zznk;
            this.a.zzil = this.a.zznk ^ this.a.zzil;
            this.a.zzny = this.a.zzil & this.a.zzny;
            this.a.zzny = this.a.zzmp ^ this.a.zzny;
            this.a.zzny = this.a.zzkn & this.a.zzny;
            this.a.zzoe = this.a.zzil & this.a.zzoe;
            this.a.zzoe = this.a.zzle ^ this.a.zzoe;
            this.a.zzoe = this.a.zzoe | this.a.zzkn;
            this.a.zzlb = this.a.zzil & this.a.zzlb;
            this.a.zzlb = this.a.zznm ^ this.a.zzlb;
            this.a.zzlb = this.a.zzkn | this.a.zzlb;
            this.a.zzmt = this.a.zzil & this.a.zzmt;
            this.a.zzmt = this.a.zzlq ^ this.a.zzmt;
            this.a.zzmt = this.a.zzmt & ~this.a.zzkn;
            this.a.zzoi = this.a.zzil & this.a.zzoi;
            this.a.zzoi = this.a.zzmm ^ this.a.zzoi;
            this.a.zzlb = this.a.zzoi ^ this.a.zzlb;
            this.a.zzjs = this.a.zzlb ^ this.a.zzjs;
            this.a.zzol = this.a.zzil & ~this.a.zzol;
            this.a.zzol = this.a.zznp ^ this.a.zzol;
            this.a.zzoe = this.a.zzol ^ this.a.zzoe;
            this.a.zzje = this.a.zzoe ^ this.a.zzje;
            // zzoe is zzii ^ (zzii & ~zzje), which reduces to zzii & zzje. zznp is their OR, zzlb
            // their XOR, and zzoi the bits of zzii outside zzje.
            this.a.zzoe = this.a.zzii & ~this.a.zzje;
            this.a.zzoe = this.a.zzii ^ this.a.zzoe;
            this.a.zznp = this.a.zzje | this.a.zzii;
            this.a.zzlb = this.a.zzii ^ this.a.zzje;
            this.a.zzoi = this.a.zzii & ~this.a.zzje;
            this.a.zzny = this.a.zzol ^ this.a.zzny;
            this.a.zzji = this.a.zzny ^ this.a.zzji;
            this.a.zzmj = this.a.zzil & this.a.zzmj;
            this.a.zzmj = this.a.zznx ^ this.a.zzmj;
            this.a.zzmt = this.a.zzmj ^ this.a.zzmt;
            this.a.zzlj = this.a.zzmt ^ this.a.zzlj;
            this.a.zzmt = this.a.zzii | this.a.zzlj;
            this.a.zzmj = this.a.zzii & ~this.a.zzlj;
            // zzkp is narrowed in place by ~zzie and folded into zzkj. zzol, computed as zzkj |
            // (zzjl & ~zzkj), equals zzjl | zzkj, the same value given to zzmm. zznm, computed as
            // zzkj & ~(zzkj & ~zzjl), reduces to zzkj & zzjl.
            this.a.zzkp = this.a.zzkp & ~this.a.zzie;
            this.a.zzkp = this.a.zzns ^ this.a.zzkp;
            this.a.zzkj = this.a.zzkp ^ this.a.zzkj;
            this.a.zzkp = this.a.zzjt & this.a.zzkj;
            this.a.zzns = this.a.zzjl ^ this.a.zzkj;
            this.a.zznx = this.a.zzjt & this.a.zzns;
            this.a.zzny = this.a.zzjl & ~this.a.zzkj;
            this.a.zzol = this.a.zzkj | this.a.zzny;
            this.a.zzmm = this.a.zzjl | this.a.zzkj;
            this.a.zzlq = this.a.zzkj & ~this.a.zzjl;
            this.a.zznm = this.a.zzkj & ~this.a.zzlq;
            this.a.zzle = this.a.zzkb & ~this.a.zzlq;
            this.a.zzmp = this.a.zzie & ~this.a.zzjc;
            this.a.zznk = this.a.zzmp & ~this.a.zzjk;
            this.a.zznk = this.a.zzim | this.a.zznk;
            this.a.zznk = this.a.zzlk ^ this.a.zznk;
            this.a.zzng = this.a.zznk ^ this.a.zzng;
            this.a.zzjr = this.a.zzng ^ this.a.zzjr;
            // zzis receives its second fold here. The lines right after derive zznn, zznj and zzng
            // from this new zzis and zzja.
            this.a.zznn = this.a.zzjr & ~this.a.zznn;
            this.a.zznn = this.a.zznj ^ this.a.zznn;
            this.a.zzis = this.a.zznn ^ this.a.zzis;
            this.a.zznn = this.a.zzis & ~this.a.zzja;
            this.a.zznj = this.a.zzji | this.a.zzis;
            this.a.zzng = this.a.zzis & this.a.zzja;
            this.a.zzlo = this.a.zzjr & ~this.a.zzlo;
            this.a.zzlo = this.a.zzof ^ this.a.zzlo;
            this.a.zzlo = this.a.zzlo ^ this.a.zzie;
            this.a.zzof = this.a.zzlo & this.a.zzmo;
            this.a.zzlu = this.a.zzjr & ~this.a.zzlu;
            this.a.zzlu = this.a.zzmg ^ this.a.zzlu;
            // zzjo receives its second fold. zziw is folded again a few lines later, and zzjd
            // after that; each of these blocks reads the values just produced.
            this.a.zzjo = this.a.zzlu ^ this.a.zzjo;
            this.a.zzlu = this.a.zzjo & ~this.a.zzii;
            this.a.zzmg = this.a.zzii | this.a.zzjo;
            this.a.zzls = this.a.zzjr & this.a.zzls;
            this.a.zzls = this.a.zzog ^ this.a.zzls;
            this.a.zziw = this.a.zzls ^ this.a.zziw;
            this.a.zzls = this.a.zziw & ~this.a.zzje;
            this.a.zzog = this.a.zzje | this.a.zziw;
            this.a.zzmp = this.a.zzjk & this.a.zzmp;
            this.a.zzmp = this.a.zzna ^ this.a.zzmp;
            this.a.zzmp = this.a.zzim | this.a.zzmp;
            this.a.zzmp = this.a.zzky ^ this.a.zzmp;
            this.a.zzne = this.a.zzmp ^ this.a.zzne;
            this.a.zzjd = this.a.zzne ^ this.a.zzjd;
            this.a.zzne = this.a.zzjd & ~this.a.zzmm;
            this.a.zzne = this.a.zzjt & this.a.zzne;
            this.a.zzky = this.a.zzjd & ~this.a.zzkj;
            this.a.zzky = this.a.zzjt | this.a.zzky;
            this.a.zzmm = this.a.zzmm ^ this.a.zzjd;
            this.a.zzne = this.a.zzmm ^ this.a.zzne;
            this.a.zzna = this.a.zzjd & this.a.zzjl;
            this.a.zzna = this.a.zzkj ^ this.a.zzna;
            this.a.zzna = this.a.zzjt & this.a.zzna;
            this.a.zznk = this.a.zzjd & ~this.a.zzlq;
            this.a.zznk = this.a.zzny ^ this.a.zznk;
            this.a.zzlk = this.a.zzjt & this.a.zznk;
            this.a.zzlk = this.a.zznm ^ this.a.zzlk;
            this.a.zznz = this.a.zzjd & this.a.zzol;
            this.a.zznz = this.a.zzjl ^ this.a.zznz;
            this.a.zzkp = this.a.zznz ^ this.a.zzkp;
            this.a.zzkp = this.a.zzkb & this.a.zzkp;
            // zznz and zzku both become zzif | zzni | zzjd. XORing zzjd into zznz then leaves
            // (zzif | zzni) & ~zzjd.
            this.a.zznz = this.a.zzni | this.a.zzjd;
            this.a.zzku = this.a.zzif | this.a.zznz;
            this.a.zznz = this.a.zzif | this.a.zznz;
            this.a.zznz = this.a.zzjd ^ this.a.zznz;
            this.a.zznb = this.a.zzjd & ~this.a.zzjl;
            this.a.zznb = this.a.zzns ^ this.a.zznb;
            this.a.zzmn = this.a.zzjt & this.a.zznb;
            this.a.zznb = this.a.zznb & ~this.a.zzjt;
            this.a.zzkx = this.a.zzjd & ~this.a.zznm;
            this.a.zzkx = this.a.zzkj ^ this.a.zzkx;
            this.a.zzlt = this.a.zzjd & this.a.zzni;
            this.a.zzmw = this.a.zzlt & ~this.a.zzjl;
            this.a.zzmw = this.a.zzmr ^ this.a.zzmw;
            this.a.zzmw = this.a.zzmw & ~this.a.zzme;
            this.a.zzmy = this.a.zzlt & ~this.a.zzif;
            this.a.zznh = this.a.zzlt ^ this.a.zzif;
            this.a.zznh = this.a.zznh | this.a.zzjl;
            this.a.zznh = this.a.zzlt ^ this.a.zznh;
            this.a.zznh = this.a.zzme | this.a.zznh;
            // zzlq holds zzkj & ~zzjl here. zzlq ^ (zzjd & ~zzlq) equals zzlq | zzjd, because the
            // parts share no bits.
            this.a.zzlw = this.a.zzjd & ~this.a.zzlq;
            this.a.zzlw = this.a.zzlq ^ this.a.zzlw;
            this.a.zzlw = this.a.zzlw & ~this.a.zzjt;
            this.a.zzlw = this.a.zznk ^ this.a.zzlw;
            this.a.zzle = this.a.zzlw ^ this.a.zzle;
            this.a.zzlw = this.a.zzni ^ this.a.zzjd;
            this.a.zzku = this.a.zzlw ^ this.a.zzku;
            this.a.zznk = this.a.zzjl & this.a.zzku;
            this.a.zznk = this.a.zzme | this.a.zznk;
            this.a.zzku = this.a.zzjl & ~this.a.zzku;
            this.a.zzll = this.a.zzif | this.a.zzlw;
            this.a.zzjz = this.a.zzll | this.a.zzjl;
            this.a.zzjz = this.a.zznz ^ this.a.zzjz;
            this.a.zznh = this.a.zzjz ^ this.a.zznh;
            this.a.zznh = this.a.zzin & this.a.zznh;
            this.a.zzll = this.a.zzll & ~this.a.zzjl;
            this.a.zzjz = this.a.zzjd & ~this.a.zzni;
            this.a.zzlv = this.a.zzjz ^ this.a.zzlv;
            this.a.zzlv = this.a.zzlv & ~this.a.zzme;
            this.a.zznz = this.a.zzjz ^ this.a.zzif;
            this.a.zzjz = this.a.zzjd & ~this.a.zzjz;
            this.a.zzjz = this.a.zzif | this.a.zzjz;
            this.a.zzjz = this.a.zzlt ^ this.a.zzjz;
            this.a.zzjz = this.a.zzjl & ~this.a.zzjz;
            this.a.zzjz = this.a.zzlw ^ this.a.zzjz;
            // zzlq ^ (zzjd & zzlq) reduces to zzlq & ~zzjd. Further down, zzns ^ (zzjd & ~zzns)
            // equals zzns | zzjd, with zzns still holding zzjl ^ zzkj.
            this.a.zziq = this.a.zzjd & this.a.zzlq;
            this.a.zziq = this.a.zzlq ^ this.a.zziq;
            this.a.zziq = this.a.zzjt & ~this.a.zziq;
            this.a.zziq = this.a.zzmm ^ this.a.zziq;
            this.a.zzkp = this.a.zziq ^ this.a.zzkp;
            this.a.zziq = this.a.zzjd & ~this.a.zzjl;
            this.a.zziq = this.a.zzkj ^ this.a.zziq;
            this.a.zznb = this.a.zziq ^ this.a.zznb;
            this.a.zznb = this.a.zzkb & ~this.a.zznb;
            this.a.zzmm = this.a.zzjt & ~this.a.zziq;
            this.a.zzmm = this.a.zzkx ^ this.a.zzmm;
            this.a.zzmm = this.a.zzkb & this.a.zzmm;
            this.a.zzkx = this.a.zzjd & ~this.a.zzns;
            this.a.zzkx = this.a.zzns ^ this.a.zzkx;
            this.a.zznx = this.a.zzkx ^ this.a.zznx;
            this.a.zznx = this.a.zzkb & ~this.a.zznx;
            this.a.zznx = this.a.zzlk ^ this.a.zznx;
            this.a.zznx = this.a.zzih | this.a.zznx;
            this.a.zzkx = this.a.zzjt & ~this.a.zzkx;
            this.a.zzlk = this.a.zzjd & ~this.a.zzny;
            this.a.zzlk = this.a.zzns ^ this.a.zzlk;
            this.a.zzlk = this.a.zzjt | this.a.zzlk;
            this.a.zzlk = this.a.zziq ^ this.a.zzlk;
            this.a.zzmm = this.a.zzlk ^ this.a.zzmm;
            this.a.zznx = this.a.zzmm ^ this.a.zznx;
            // zzik receives its second fold, so its value now carries both terms on top of its
            // entry contents. zznj reads this new zzik.
            this.a.zzik = this.a.zznx ^ this.a.zzik;
            this.a.zznj = this.a.zzik & this.a.zznj;
            this.a.zznx = this.a.zzjd & ~this.a.zzjl;
            this.a.zznx = this.a.zznm ^ this.a.zznx;
            this.a.zznm = this.a.zzjt & ~this.a.zznx;
            this.a.zznm = this.a.zznx ^ this.a.zznm;
            this.a.zznx = this.a.zzjd & this.a.zzkj;
            this.a.zznx = this.a.zzns ^ this.a.zznx;
            this.a.zzns = this.a.zzjt & this.a.zznx;
            this.a.zzns = this.a.zzjl ^ this.a.zzns;
            this.a.zzns = this.a.zzkb & this.a.zzns;
            this.a.zzns = this.a.zzna ^ this.a.zzns;
            this.a.zzns = this.a.zzih | this.a.zzns;
            this.a.zzky = this.a.zznx ^ this.a.zzky;
            this.a.zznb = this.a.zzky ^ this.a.zznb;
            this.a.zzns = this.a.zznb ^ this.a.zzns;
            this.a.zziy = this.a.zzns ^ this.a.zziy;
            // zzns is zzjo & ~zziy, so zznb, computed as zzjo & ~zzns, reduces to zzjo & zziy.
            // zzmm, zzlk and zziq then start from zziy & ~zzjo.
            this.a.zzns = this.a.zzjo & ~this.a.zziy;
            this.a.zznb = this.a.zzjo & ~this.a.zzns;
            this.a.zzmg = this.a.zzns ^ this.a.zzmg;
            this.a.zzmg = this.a.zzmg & ~this.a.zzlj;
            this.a.zzmg = this.a.zziy ^ this.a.zzmg;
            this.a.zzky = this.a.zzii | this.a.zzns;
            this.a.zzky = this.a.zzjo ^ this.a.zzky;
            this.a.zzky = this.a.zzlj | this.a.zzky;
            this.a.zznx = this.a.zzii | this.a.zzns;
            this.a.zzna = this.a.zzns & ~this.a.zzii;
            this.a.zzmm = this.a.zziy & ~this.a.zzjo;
            this.a.zzlk = this.a.zzii | this.a.zzmm;
            this.a.zziq = this.a.zzii | this.a.zzmm;
            this.a.zziq = this.a.zznb ^ this.a.zziq;
            this.a.zznb = this.a.zzjo | this.a.zzmm;
            this.a.zzlk = this.a.zznb ^ this.a.zzlk;
            this.a.zzlk = this.a.zzlj | this.a.zzlk;
            this.a.zznb = this.a.zznb & ~this.a.zzii;
            this.a.zznb = this.a.zziy ^ this.a.zznb;
            this.a.zzlk = this.a.zznb ^ this.a.zzlk;
            this.a.zzmm = this.a.zzmm & ~this.a.zzii;
            this.a.zzmm = this.a.zzns ^ this.a.zzmm;
            this.a.zzmj = this.a.zzmm ^ this.a.zzmj;
            this.a.zzmm = this.a.zzjo | this.a.zziy;
            this.a.zzlu = this.a.zzmm ^ this.a.zzlu;
            this.a.zzmm = this.a.zzlj & ~this.a.zzlu;
            this.a.zzmm = this.a.zziy ^ this.a.zzmm;
            this.a.zzky = this.a.zzlu ^ this.a.zzky;
            this.a.zzlu = this.a.zziy ^ this.a.zzii;
            this.a.zzns = this.a.zzlu | this.a.zzlj;
            this.a.zzns = this.a.zzna ^ this.a.zzns;
            this.a.zzlu = this.a.zzlu | this.a.zzlj;
            this.a.zzlu = this.a.zziq ^ this.a.zzlu;
            this.a.zziq = this.a.zziy ^ this.a.zzjo;
            this.a.zznx = this.a.zziq ^ this.a.zznx;
            this.a.zzmt = this.a.zznx ^ this.a.zzmt;
            this.a.zznx = this.a.zzjd & this.a.zzol;
            this.a.zzkx = this.a.zznx ^ this.a.zzkx;
            this.a.zzkx = this.a.zzkb & this.a.zzkx;
            this.a.zzkx = this.a.zzne ^ this.a.zzkx;
            this.a.zzkx = this.a.zzkx & ~this.a.zzih;
            this.a.zzkx = this.a.zzle ^ this.a.zzkx;
            // zzki receives its second fold. zzkx and zzle both become zzki & ~zzjs. zzne, zznx
            // and zznb all become zzki & zzjs. zzna keeps the zzig bits where zzki and zzjs
            // differ.
            this.a.zzki = this.a.zzkx ^ this.a.zzki;
            this.a.zzkx = this.a.zzki & ~this.a.zzjs;
            this.a.zzle = this.a.zzki & ~this.a.zzjs;
            this.a.zzne = this.a.zzki & this.a.zzjs;
            this.a.zznx = this.a.zzki & this.a.zzjs;
            this.a.zziq = this.a.zzki & this.a.zzig;
            this.a.zzna = this.a.zzjs ^ this.a.zzki;
            this.a.zzna = this.a.zzig & this.a.zzna;
            this.a.zznb = this.a.zzki & this.a.zzjs;
            this.a.zzol = this.a.zzjd & this.a.zzol;
            this.a.zzol = this.a.zzny ^ this.a.zzol;
            this.a.zzmn = this.a.zzol ^ this.a.zzmn;
            this.a.zzmn = this.a.zzkb & ~this.a.zzmn;
            this.a.zzmn = this.a.zznm ^ this.a.zzmn;
            this.a.zzmn = this.a.zzmn & ~this.a.zzih;
            this.a.zzmn = this.a.zzkp ^ this.a.zzmn;
            this.a.zzjy = this.a.zzmn ^ this.a.zzjy;
            // zzmn is zzni & ~zzjd, so zzkp, computed as zzmn | zzjd, reduces to zzni | zzjd.
            this.a.zzmn = this.a.zzni & ~this.a.zzjd;
            this.a.zzkp = this.a.zzmn | this.a.zzjd;
            this.a.zznm = this.a.zzkp & ~this.a.zzif;
            this.a.zznm = this.a.zzni ^ this.a.zznm;
            this.a.zzll = this.a.zznm ^ this.a.zzll;
            this.a.zznk = this.a.zzll ^ this.a.zznk;
            this.a.zznh = this.a.zznk ^ this.a.zznh;
            this.a.zznh = this.a.zznh ^ this.a.zzjc;
            // zznk and zzol both get zzmo | zznh, and zzll and zzny both get zznh & ~zzmo, where
            // zznh was just XORed with zzjc.
            this.a.zznk = this.a.zzmo | this.a.zznh;
            this.a.zzll = this.a.zznh & ~this.a.zzmo;
            this.a.zzol = this.a.zzmo | this.a.zznh;
            this.a.zzny = this.a.zznh & ~this.a.zzmo;
            this.a.zzku = this.a.zznm ^ this.a.zzku;
            this.a.zzkp = this.a.zzkp & ~this.a.zzif;
            this.a.zzkp = this.a.zzkp & ~this.a.zzjl;
            this.a.zzkp = this.a.zzmy ^ this.a.zzkp;
            this.a.zzkp = this.a.zzin & ~this.a.zzkp;
            this.a.zzno = this.a.zzmn ^ this.a.zzno;
            this.a.zzno = this.a.zzno | this.a.zzjl;
            this.a.zzno = this.a.zzif ^ this.a.zzno;
            this.a.zzno = this.a.zzme | this.a.zzno;
            this.a.zzmy = this.a.zzif | this.a.zzmn;
            this.a.zzmy = this.a.zzni ^ this.a.zzmy;
            this.a.zzlq = this.a.zzjl & this.a.zzmy;
            this.a.zzlq = this.a.zznz ^ this.a.zzlq;
            this.a.zzlq = this.a.zzlq & ~this.a.zzme;
            this.a.zzlq = this.a.zzjz ^ this.a.zzlq;
            this.a.zzmy = this.a.zzmy & ~this.a.zzjl;
            this.a.zzmy = this.a.zzlw ^ this.a.zzmy;
            this.a.zzno = this.a.zzmy ^ this.a.zzno;
            // zzmy is zzmn ^ (zzmn & ~zzif), which reduces to zzmn & zzif, meaning the bits of
            // zzni and zzif that are clear in zzjd.
            this.a.zzmy = this.a.zzmn & ~this.a.zzif;
            this.a.zzmy = this.a.zzmn ^ this.a.zzmy;
            this.a.zzmy = this.a.zzjl & this.a.zzmy;
            this.a.zzmy = this.a.zzmr ^ this.a.zzmy;
            this.a.zzmw = this.a.zzmy ^ this.a.zzmw;
            this.a.zzmw = this.a.zzin & ~this.a.zzmw;
            this.a.zzmw = this.a.zzlq ^ this.a.zzmw;
            this.a.zzjq = this.a.zzmw ^ this.a.zzjq;
            // zzmw and zzmy both get zzjq & ~zzji, and zzmr and zzjz both get zzjq & zzji, all
            // from the zzjq folded just before.
            this.a.zzmw = this.a.zzjq & ~this.a.zzji;
            this.a.zzlq = this.a.zzji ^ this.a.zzjq;
            this.a.zzmy = this.a.zzjq & ~this.a.zzji;
            this.a.zzmr = this.a.zzjq & this.a.zzji;
            this.a.zzjz = this.a.zzjq & this.a.zzji;
            // The last write of the method. zzks becomes zzlw ^ (zzif | zzmn), where zzlw is zzni
            // ^ zzjd, and every field keeps whatever value it holds at this point.
            this.a.zzks = this.a.zzif | this.a.zzmn;
            this.a.zzks = this.a.zzlw ^ this.a.zzks;
      }

      /**
       * The only state zzbv holds. It is final, so a always works on the zzbn passed to the
       * constructor.
       */
      private final zzbn a;
}
