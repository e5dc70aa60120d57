package com.galnetec.guardasure.client.model.mesh;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.PartPose;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Z-fighting eraser. Voxel faces of different boxes that lie in the same plane
 * share depth values and shimmer when two fragments tie. Across the whole
 * posed tree we detect coplanar faces and grow the later box by a small step
 * per stacking layer, so the planes stop tying. Faces that merely meet at an
 * edge are not coplanar and not grown.
 */
final class DepthLayers {
	/** Growth added per stacked layer. */
	static final float STEP = 0.040f;

	/** Per-box depth adjustment: grow uniformly + shift the whole cube. */
	record Adjust(float grow, float dx, float dy, float dz) {}

	/** A world-space rectangular face used for coplanarity detection. */
	private record Face(int box, DinoMesh.Part part, Vector3f[] pts, Vector3f n, float d) {}

	/**
	 * Returns an adjustment for every box that needs separating. A box's layer
	 * is one more than the deepest layer of the earlier boxes it is coplanar
	 * with; boxes on layer 0 are left out of the map.
	 */
	static Map<DinoMesh.Box, Adjust> compute(DinoMesh.Part root) {
		List<DinoMesh.Box> boxes = new ArrayList<>();
		// The collection-only pass numbers boxes in traversal order. Later passes walk the same
		// tree in the same order, so a box's id is its index in this list.
		collect(root, new Matrix4f(), boxes, new ArrayList<>(), null);

		// Iterate: grown boxes can reveal new coplanar contacts, so faces are
		// rebuilt with the current layers each pass, for at most 8 passes or
		// until no new contact is found.
		int n = boxes.size();
		// earlier.get(hi) only ever holds lower indices. This keeps the layering acyclic.
		List<List<Integer>> earlier = new ArrayList<>();
		for (int i = 0; i < n; i++) earlier.add(new ArrayList<>());
		int[] layer = new int[n];
		for (int pass = 0; pass < 8; pass++) {
			List<Face> faces = new ArrayList<>();
			collect(root, new Matrix4f(), new ArrayList<>(), faces, layer);
			boolean added = false;
			for (int i = 0; i < faces.size(); i++) {
				for (int j = i + 1; j < faces.size(); j++) {
					Face fa = faces.get(i), fb = faces.get(j);
					if (fa.box == fb.box) continue;
					// Only faces pointing the same way can tie. Back-to-back faces of touching
					// boxes give a dot product near -1 and are skipped.
					if (fa.n.dot(fb.n) < 0.999f) continue;
					// d is the plane offset along the normal, so this tests for the same plane
					// within 0.01.
					if (Math.abs(fa.d - fb.d) > 0.01f) continue;
					// Faces of different parts facing along x are always layered;
					// others only when they overlap by more than a small area.
					boolean swings = fa.part != fb.part && Math.abs(fa.n.x()) > 0.999f;
					if (!swings && overlap(fa, fb) <= 0.05f) continue;
					int lo = Math.min(fa.box, fb.box), hi = Math.max(fa.box, fb.box);
					if (!earlier.get(hi).contains(lo)) { earlier.get(hi).add(lo); added = true; }
				}
			}
			// No new contact means the layers would not change, so another pass would find the
			// same faces.
			if (!added) break;
			for (int i = 0; i < n; i++) {
				layer[i] = 0;
				// Computing in ascending order works because every lo is below i and was already
				// updated this pass.
				for (int lo : earlier.get(i)) layer[i] = Math.max(layer[i], layer[lo] + 1);
			}
		}

		Map<DinoMesh.Box, Adjust> out = new IdentityHashMap<>();
		for (int i = 0; i < n; i++) {
			// A box on layer 2 grows by 0.08 on every side.
			if (layer[i] > 0) out.put(boxes.get(i), new Adjust(layer[i] * STEP, 0f, 0f, 0f));
		}
		return out;
	}

	private static void collect(DinoMesh.Part part, Matrix4f parent, List<DinoMesh.Box> boxes, List<Face> faces, int[] layer) {
		PartPose p = part.pose();
		// Translate, rotate in zYX order, then scale, as the part pose is applied.
		Matrix4f m = new Matrix4f(parent)
				.translate(p.x(), p.y(), p.z())
				.rotateZYX(p.zRot(), p.yRot(), p.xRot())
				.scale(p.xScale(), p.yScale(), p.zScale());
		for (DinoMesh.Box b : part.boxes()) {
			int id = boxes.size();
			boxes.add(b);
			// The pass still recurses into children so every box gets indexed.
			if (layer == null) continue; // collection-only pass
			float g = layer[id] * STEP;
			float x0 = b.x() - g, y0 = b.y() - g, z0 = b.z() - g;
			float x1 = b.x() + b.w() + g, y1 = b.y() + b.h() + g, z1 = b.z() + b.d() + g;
			float[][] quads = {
					{x0, y0, z0,  x1, y0, z0,  x1, y0, z1,  x0, y0, z1},   // bottom
					{x0, y1, z0,  x0, y1, z1,  x1, y1, z1,  x1, y1, z0},   // top
					{x0, y0, z0,  x0, y0, z1,  x0, y1, z1,  x0, y1, z0},   // -x
					{x1, y0, z0,  x1, y1, z0,  x1, y1, z1,  x1, y0, z1},   // +x
					{x0, y0, z0,  x0, y1, z0,  x1, y1, z0,  x1, y0, z0},   // -z
					{x0, y0, z1,  x1, y0, z1,  x1, y1, z1,  x0, y1, z1},   // +z
			};
			for (float[] q : quads) {
				Vector3f[] w = new Vector3f[4];
				for (int i = 0; i < 4; i++) {
					w[i] = m.transformPosition(new Vector3f(q[i * 3], q[i * 3 + 1], q[i * 3 + 2]));
				}
				// For positive extents the quad windings above make this normal point outward; for
				// the bottom face it is -y.
				Vector3f nrm = new Vector3f(w[1]).sub(w[0]).cross(new Vector3f(w[3]).sub(w[0]));
				// Faces of zero extent or zero scale have no normal and are dropped.
				if (nrm.lengthSquared() < 1e-8f) continue;
				nrm.normalize();
				faces.add(new Face(id, part, w, nrm, nrm.dot(w[0])));
			}
		}
		for (DinoMesh.Part c : part.children()) collect(c, m, boxes, faces, layer);
	}

	/** Overlap area of two coplanar quads via Sutherland–Hodgman clipping. */
	private static float overlap(Face a, Face b) {
		Vector3f n = a.n;
		// The helper axis is chosen away from the normal so the in-plane basis never degenerates.
		Vector3f u = Math.abs(n.x()) < 0.9f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
		u.sub(new Vector3f(n).mul(u.dot(n))).normalize();
		Vector3f v = new Vector3f(n).cross(u);
		List<float[]> subject = project(a.pts, u, v);
		List<float[]> clip = project(b.pts, u, v);
		// Multiplying by the clip polygon's winding sign makes "inside" mean a non-negative side
		// in either winding.
		float orient = Math.signum(area(clip));
		int m = clip.size();
		for (int i = 0; i < m && !subject.isEmpty(); i++) {
			subject = clip(subject, clip.get(i), clip.get((i + 1) % m), orient);
		}
		return Math.abs(area(subject));
	}

	private static List<float[]> project(Vector3f[] pts, Vector3f u, Vector3f v) {
		List<float[]> r = new ArrayList<>();
		for (Vector3f p : pts) r.add(new float[]{p.dot(u), p.dot(v)});
		return r;
	}

	private static float area(List<float[]> p) {
		float s = 0f;
		for (int i = 0, n = p.size(); i < n; i++) {
			float[] a = p.get(i), b = p.get((i + 1) % n);
			// Shoelace sum; the result is positive for counter-clockwise polygons.
			s += a[0] * b[1] - b[0] * a[1];
		}
		return s / 2f;
	}

	private static List<float[]> clip(List<float[]> poly, float[] e1, float[] e2, float orient) {
		List<float[]> out = new ArrayList<>();
		for (int i = 0, n = poly.size(); i < n; i++) {
			float[] p = poly.get(i), q = poly.get((i + 1) % n);
			float sp = side(e1, e2, p) * orient, sq = side(e1, e2, q) * orient;
			if (sp >= 0) out.add(p);
			if ((sp >= 0) != (sq >= 0)) {
				// The signs of sp and sq differ here, so the denominator is non-zero and t falls
				// in [0, 1].
				float t = sp / (sp - sq);
				out.add(new float[]{p[0] + (q[0] - p[0]) * t, p[1] + (q[1] - p[1]) * t});
			}
		}
		return out;
	}

	private static float side(float[] e1, float[] e2, float[] p) {
		return (e2[0] - e1[0]) * (p[1] - e1[1]) - (e2[1] - e1[1]) * (p[0] - e1[0]);
	}

	private DepthLayers() {}
}
