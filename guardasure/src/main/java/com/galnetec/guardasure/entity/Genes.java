/*
 * An immutable set of four trait multipliers centred on 1.0, plus a skin variant. roll makes
 * random genes with no parents, inherit mixes two parents' genes for a child, and save/load store
 * them in entity data. A size of 0 on load means no genes were stored. describe turns the traits
 * into percentages for a chat line.
 */
package com.galnetec.guardasure.entity;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Vier Erbanlagen samt Vererbung & Zufallsfarbe. */
public record Genes(float size,float speed,float strength,float health,Skin skin) {
    /**
     * USUAL is the normal spread of ±15% around 1.0, and LIMIT is the hard bound of ±25% that
     * inheritance clamps to.
     */
    public static final float USUAL=0.15f,LIMIT=0.25f;
    public static final int ALBINO_ODDS=1000;
    /**
     * Standard deviation of the Gaussian noise added to each inherited trait.
     */
    private static final float MUTATION=0.03f;

    public enum Skin{
        NORMAL(""),LIGHT("_light"),DARK("_dark"),ALBINO("_albino");
        public final String suffix;
        Skin(String suffix){this.suffix=suffix;}
        /** Ordinal aus dem Speicherstand; unbekannte Werte ergeben NORMAL. */
        static Skin byId(int id){return id>=0&&id<values().length?values()[id]:NORMAL;}
    }
    private static float trait(RandomSource random){
        // One roll in 20 makes an outlier between 15% and 25% away from 1, with a random sign; a v
        // of 0.2 gives 1.2 or 0.8.
        if(random.nextInt(20)==0){float v=USUAL+random.nextFloat()*(LIMIT-USUAL);
            return 1f+(random.nextBoolean()?v:-v);}
        // Otherwise the value is Gaussian with a standard deviation of 0.075, clamped to
        // 0.85–1.15.
        return 1f+Mth.clamp((float)random.nextGaussian()*USUAL/2f,-USUAL,USUAL);}
    public static Genes roll(RandomSource random){
        return new Genes(trait(random),trait(random),trait(random),trait(random),rollSkin(random));}

    // ---------------- Zucht ----------------

    public static final float ALBINO_BOTH_PARENTS=0.5f,ALBINO_ONE_PARENT=0.1f;

    private static float blend(float a,float b,RandomSource random){
        // Picks a random point between the two parents, then adds noise; with parents at 0.9 and
        // 1.1 and a lerp factor of 0.5, it gives 1.0 plus noise, clamped to 0.75–1.25.
        float v=Mth.lerp(random.nextFloat(),a,b)+(float)random.nextGaussian()*MUTATION;
        return Mth.clamp(v,1f-LIMIT,1f+LIMIT);}

    private static Skin rollSkin(RandomSource random){
        // A parentless dino is albino once in 1000 rolls; otherwise it gets the 60/20/20 split
        // below.
        return random.nextInt(ALBINO_ODDS)==0?Skin.ALBINO:rollNonAlbino(random);}
    /** Albino-Chance je nach Zahl der Albino-Eltern; sonst erbt die Farbe von einem Elternteil, in jedem zehnten Fall neu gewürfelt. */
    private static Skin inheritSkin(Skin a,Skin b,RandomSource random){
        int parents=(a==Skin.ALBINO?1:0)+(b==Skin.ALBINO?1:0);
        // With no albino parent the chance is 0.1%, the same as ALBINO_ODDS.
        float albino=parents==2?ALBINO_BOTH_PARENTS:parents==1?ALBINO_ONE_PARENT:0.001f;
        if(random.nextFloat()<albino) return Skin.ALBINO;
        if(random.nextInt(10)==0) return rollNonAlbino(random);
        Skin first=random.nextBoolean()?a:b;
        Skin second=first==a?b:a;
        // If the chosen parent is albino the other parent's skin is used; if both are albino, a
        // non-albino skin is rolled.
        return first!=Skin.ALBINO?first:second!=Skin.ALBINO?second:rollNonAlbino(random);}
    private static Skin rollNonAlbino(RandomSource random){int r=random.nextInt(10);
        // r from 0 to 5 gives NORMAL (60%), 6 and 7 give LIGHT, 8 and 9 give DARK.
        return r<6?Skin.NORMAL:r<8?Skin.LIGHT:Skin.DARK;}

    public static Genes inherit(Genes a,Genes b,RandomSource random){
        return new Genes(blend(a.size,b.size,random),blend(a.speed,b.speed,random),
            blend(a.strength,b.strength,random),blend(a.health,b.health,random),
            inheritSkin(a.skin,b.skin,random));
    }

    // ---------------- Speichern ----------------

    public void save(ValueOutput out) {
        out.putFloat("GeneSize",size);out.putFloat("GeneSpeed",speed);
        out.putFloat("GeneStrength",strength);out.putFloat("GeneHealth",health);
        // Stored as the ordinal, so reordering the Skin constants would change the skins of saved
        // dinos.
        out.putInt("Skin",skin.ordinal());
    }

    /** Null, wenn keine Gene gespeichert sind. */
    public static Genes load(ValueInput in) {
        float size=in.getFloatOr("GeneSize",0);
        // Valid sizes are never below 0.75, so 0 can only mean the key is missing; missing later
        // keys fall back to a neutral 1.
        if(size==0) return null;
        return new Genes(size,in.getFloatOr("GeneSpeed",1),in.getFloatOr("GeneStrength",1),
            in.getFloatOr("GeneHealth",1),Skin.byId(in.getIntOr("Skin",0)));
    }

    public Component describe() {
        // Each trait is shown as a rounded percentage, so 1.076 gives "108%".
        Component line=Component.translatable("gene.guardasure.summary",pct(size),pct(speed),pct(strength),pct(health));
        // Only non-NORMAL skins get a suffix; the translation key uses the lower-case constant
        // name, and Locale.ROOT keeps that independent of the server's locale.
        if(skin!=Skin.NORMAL) line=Component.empty().append(line).append(" · ")
            .append(Component.translatable("gene.guardasure.skin."+skin.name().toLowerCase(Locale.ROOT)));
        return line;}
    private static String pct(float v){return Math.round(v*100)+"%";}
}
