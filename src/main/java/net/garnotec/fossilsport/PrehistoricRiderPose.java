/*
 * Computes where a rider sits on a prehistoric mount by replaying GeckoLib bone animations along a
 * short chain of bones. The constructor reads each chain bone's pivot and rest rotation from the
 * model JSON, trims the animation JSON down to that chain and bakes it, and records for each clip
 * which bone track drives each chain bone. sample builds a Pose from a movement sequence, overlays
 * an action clip on it, then walks the chain as one matrix product to find where the last bone's
 * pivot ends up.
 */
package net.garnotec.fossilsport;

import com.geckolib.animation.AnimationProcessor;
import com.geckolib.animation.state.AnimationPoint;
import com.geckolib.animation.state.ControllerState;
import com.geckolib.cache.animation.Animation;
import com.geckolib.loading.definition.animation.ActorAnimations;
import com.geckolib.loading.math.MathParser;
import com.geckolib.loading.math.value.Variable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.Reference2DoubleOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4d;
import org.joml.Vector3d;

public final class PrehistoricRiderPose {
    /**
     * Root first; position multiplies the bone transforms in this order, so the last entry is the
     * seat point.
     */
    private final List<Bone> chain;
    /**
     * Clip name to baked animation; only names present here can appear in movement or action
     * strings.
     */
    private final Map<String, Clip> clips;
    public PrehistoricRiderPose(Identifier id, JsonObject model, JsonObject src) {
        var bones=new ArrayList<Bone>();
        for(var b:model.getAsJsonArray("chain")){
            var o=b.getAsJsonObject();
            var pivot=vector(o.getAsJsonArray("pivot"));
            // Mirrors the pivot on X. Below, degrees become radians with the X and Y rotation
            // signs flipped to match, and the pivot is divided by 16 model units per block.
            pivot.x=-pivot.x;
            var rot=o.has("rotation")?vector(o.getAsJsonArray("rotation")):new Vector3d();
            rot.mul(Math.PI/180); rot.x=-rot.x; rot.y=-rot.y;
            bones.add(new Bone(o.get("name").getAsString(),pivot.div(16),rot));
        }
        // The chain must have between 1 and 8 bones.
        if(bones.isEmpty()||bones.size()>8) throw new IllegalArgumentException("Unbounded rider chain: "+id);
        chain=List.copyOf(bones);
        var names=new HashSet<String>(); chain.forEach(b->names.add(b.name()));
        var filtered=src.deepCopy(); var anims=filtered.getAsJsonObject("animations");
        if(anims.size()>256) throw new IllegalArgumentException("Unbounded rider clips: "+id);
        // Keep only the bone tracks of the rider chain; effects and timelines are not needed for posing
        for(var e:anims.entrySet()){
            var a=e.getValue().getAsJsonObject();
            a.remove("sound_effects"); a.remove("particle_effects"); a.remove("timeline");
            if(a.has("bones")) a.getAsJsonObject("bones").keySet().removeIf(n->!names.contains(n));
        }
        var baked=ActorAnimations.GSON.fromJson(filtered,ActorAnimations.class).bake(id,MathParser.create());
        var compiled=new HashMap<String,Clip>();
        for(var e:baked.animations().entrySet()){
            var a=e.getValue();
            // apply supplies values for only these four variables, so any other query is rejected
            // here at load time rather than during sampling.
            for(var v:a.usedVariables()) if(!Set.of("query.anim_time","query.is_in_water","rider_rot_x","rider_rot_z").contains(v.name()))
                throw new IllegalArgumentException("Unsupported rider query: "+id+"/"+v.name());
            // Maps each chain bone to its bone animation index, -1 when the clip does not animate it
            var map=new int[chain.size()]; Arrays.fill(map,-1);
            // If a clip has several tracks with the same bone name, the last one wins.
            for(int b=0;b<chain.size();b++) for(int i=0;i<a.boneAnimations().length;i++)if(a.boneAnimations()[i].boneName().equals(chain.get(b).name()))map[b]=i;
            compiled.put(e.getKey(),new Clip(a,map));
        }
        clips=Map.copyOf(compiled);
    }
    /**
     * Requires exactly three finite numbers with a length of at most 1024 (squared length up to
     * 1<<20).
     */
    private static Vector3d vector(JsonArray a){ if(a==null||a.size()!=3) throw new IllegalArgumentException("Invalid rider vector"); var v=new Vector3d(a.get(0).getAsDouble(),a.get(1).getAsDouble(),a.get(2).getAsDouble()); if(!v.isFinite()||v.lengthSquared()>1<<20)throw new IllegalArgumentException("Unbounded rider vector"); return v; }
    // Plays the '>'-separated clips in order; the last clip loops
    Pose movement(String anim,double time,boolean water){
        // An empty name yields the rest pose: zero rotation and translation, unit scale. The -1
        // limit keeps trailing empty names, so they are looked up like any other name.
        var p=new Pose(chain.size()); if(anim.isEmpty()) return p; var names=anim.split(">",-1); if(names.length>8)throw new IllegalArgumentException("Unbounded rider animation sequence");
        // Subtracts each earlier clip's length until time falls inside one: for "intro>walk" with
        // intro 20 long, time 25 plays walk at 5, looped, while time 10 plays intro at 10 without
        // looping. A zero-length clip is never skipped, so it ends the sequence.
        for(int i=0;i<names.length;i++){ var c=Objects.requireNonNull(clips.get(names[i]),"Missing rider clip: "+names[i]); var len=c.animation().length(); if(i<names.length-1&&time>=len&&len>0)time-=len; else {apply(p,c,time,water,i==names.length-1); break;} }
        return p;
    }
    /**
     * Overlays an action on a movement pose: apply writes only the channels the action keyframes,
     * so all other channels keep their movement values. Actions never loop, so their time is
     * clamped to the clip length.
     */
    void action(Pose p,String a,double time,boolean water){ if(!a.isEmpty()) apply(p,Objects.requireNonNull(clips.get(a),"Missing rider action: "+a),time,water,false); }
    private void apply(Pose p,Clip clip,double time,boolean water,boolean loop){
        if(!Double.isFinite(time)||time<0)throw new IllegalArgumentException("Invalid rider time");
        // Looping wraps time (length 20, time 45 gives 5); otherwise time is clamped to the
        // length. A non-finite or zero length leaves time unchanged.
        var a=clip.animation(); var len=a.length(); if(Double.isFinite(len)&&len>0)time=loop?time%len:Math.min(time,len);
        var point=AnimationPoint.createFor(a,null,a.loopType(),time);
        var vars=new Reference2DoubleOpenHashMap<Variable>();
        // is_in_water reads as 1 or 0, and both rider rotation variables read as 0.
        for(var v:a.usedVariables()) vars.put(v,switch(v.name()){case "query.anim_time"->time;case "query.is_in_water"->water?1:0;case "rider_rot_x","rider_rot_z"->0;default->throw new IllegalStateException("Unvalidated rider query");});
        ControllerState state=new ControllerState(point,null,-1,0,false,null,null,vars);
        var transforms=new AnimationPoint.Transform[]{AnimationPoint.Transform.ROTATION,AnimationPoint.Transform.TRANSLATION,AnimationPoint.Transform.SCALE};
        var axes=AnimationPoint.Axis.values();
        // A transform with no keyframes on any axis is skipped, so it keeps the pose's earlier
        // values; each sampled value goes to channel t*3+x, matching Pose's layout.
        for(int b=0;b<chain.size();b++){ int idx=clip.indices()[b]; if(idx<0)continue; for(int t=0;t<3;t++){ var stack=transforms[t].keyframeStack(a.boneAnimations()[idx]); if(stack.xKeyframes().length==0&&stack.yKeyframes().length==0&&stack.zKeyframes().length==0)continue; for(int x=0;x<3;x++){ float value=AnimationProcessor.findAnimationPointValue(null,state,point,null,idx,transforms[t],axes[x],null); if(!Float.isFinite(value)||Math.abs(value)>65536)throw new IllegalStateException("Unbounded rider channel"); p.channels[b][t*3+x]=value; } }
        }
    }
    /**
     * Animated translation is divided by 16 with X negated, the same conversion applied to the
     * pivots in the constructor.
     */
    Vec3 position(Pose pose,boolean flight,float pitch,float bank){
        var mat=new Matrix4d();
        // In flight, a bone named pitch_root takes its X and Z rotation from pitch (sign flipped)
        // and bank in degrees instead of from the animation.
        for(int b=0;b<chain.size();b++){ var bone=chain.get(b); var d=pose.channels[b]; var pivot=bone.pivot(); var r=bone.rotation(); double rx=d[0],rz=d[2]; if(flight&&bone.name().equals("pitch_root")){rx=-pitch*Math.PI/180;rz=bank*Math.PI/180;}
            // For each bone: offset by the animated translation, then rotate and scale about the
            // pivot before undoing the pivot.
            mat.translate(-d[3]/16,d[4]/16,d[5]/16).translate(pivot).rotateZYX(r.z+rz,r.y+d[1],r.x+rx).scale(d[6],d[7],d[8]).translate(-pivot.x,-pivot.y,-pivot.z); }
        // The result must lie within 64 blocks of the chain origin; X and Z are negated on return.
        var point=new Vector3d(chain.getLast().pivot()).mulPosition(mat); if(!point.isFinite()||point.lengthSquared()>4096)throw new IllegalStateException("Unbounded rider position"); return new Vec3(-point.x,point.y,-point.z);
    }
    /**
     * The action must follow movement to overlay it, and position reads the finished pose.
     */
    public Vec3 sample(String movement,double movementTime,String action,double actionTime,boolean water,boolean flight,float pitch,float bank){ var pose=movement(movement,movementTime,water); action(pose,action,actionTime,water); return position(pose,flight,pitch,bank); }
    private record Bone(String name,Vector3d pivot,Vector3d rotation){}
    private record Clip(Animation animation,int[] indices){}
    // Per bone: rotation, translation and scale, three axes each
    static final class Pose{
        final double[][] channels;
        /**
         * Scale channels 6 to 8 start at 1, so an unanimated bone has an identity transform.
         */
        Pose(int bones){channels=new double[bones][9];for(var c:channels)Arrays.fill(c,6,9,1);}
        /**
         * Interpolates in place: alpha 0 gives old, 1 keeps this pose. old must have the same bone
         * count.
         */
        Pose blend(Pose old,double alpha){for(int b=0;b<channels.length;b++)for(int i=0;i<9;i++)channels[b][i]=old.channels[b][i]+(channels[b][i]-old.channels[b][i])*alpha;return this;}
        /**
         * Deep copy, so changing the copy leaves this pose unchanged.
         */
        Pose copy(){var p=new Pose(channels.length);for(int b=0;b<channels.length;b++)System.arraycopy(channels[b],0,p.channels[b],0,9);return p;}
    }
}
