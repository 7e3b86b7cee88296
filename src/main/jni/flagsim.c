/*
 * The cloth simulation behind com.renvetia.flagsim.JNIFlagSim: a grid of nx by ny particles in
 * row order (row 0 on top), moved by Verlet integration under gravity and wind, then held together
 * by distance constraints between neighbours (sides and diagonals). init2() fixes the left column
 * to the pole and uninit2() lets it go.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

static int nx, ny;
static float *pos, *old, *force;
static unsigned char *fixed;
static float restX, restY, restDiag;
static float mass = 1.0f, damping = 0.03f, timestep = 0.3f;
static int iteration = 5;
static float gravityAcc[3], windForce[3];

#define JNI(name) JNICALL Java_com_renvetia_flagsim_JNIFlagSim_##name

static float *at(float *v, int i, int j) {
    return v + 3 * (i * nx + j);
}

/* Normal of the triangle a, b, c, twice its area long. */
static void triangleNormal(const float *a, const float *b, const float *c, float *n) {
    float u[3] = {b[0] - a[0], b[1] - a[1], b[2] - a[2]};
    float v[3] = {c[0] - a[0], c[1] - a[1], c[2] - a[2]};
    n[0] = u[1] * v[2] - u[2] * v[1];
    n[1] = u[2] * v[0] - u[0] * v[2];
    n[2] = u[0] * v[1] - u[1] * v[0];
}

/* Adds n times scale to the entries of the triangle's three corners in field. */
static void addToCorners(float *field, const int *t, const float *n, float scale) {
    for (int c = 0; c < 6; c += 2) {
        for (int k = 0; k < 3; k++) {
            at(field, t[c], t[c + 1])[k] += n[k] * scale;
        }
    }
}

/* Wind pushes each triangle along its normal, as much as it faces the wind and in proportion to
 * its area, shared among its three corners. */
static void windOnTriangle(float *field, const int *t) {
    float n[3];
    triangleNormal(at(pos, t[0], t[1]), at(pos, t[2], t[3]), at(pos, t[4], t[5]), n);
    float len = sqrtf(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]);
    if (len == 0.0f) {
        return;
    }
    /* n is twice the area long: n / len * (n / len . wind) * (len / 2) / 3 */
    addToCorners(field, t, n, (n[0] * windForce[0] + n[1] * windForce[1] + n[2] * windForce[2]) / (6.0f * len));
}

/* Each vertex sums the normals of the triangles around it, weighted by their area. */
static void normalOnTriangle(float *field, const int *t) {
    float n[3];
    triangleNormal(at(pos, t[0], t[1]), at(pos, t[2], t[3]), at(pos, t[4], t[5]), n);
    addToCorners(field, t, n, 1.0f);
}

/* Visits the two triangles of each grid cell, as the renderer indexes them, as (row, column) pairs. */
static void eachTriangle(void (*visit)(float *, const int *), float *field) {
    for (int i = 0; i < ny - 1; i++) {
        for (int j = 0; j < nx - 1; j++) {
            int upper[6] = {i, j, i + 1, j, i, j + 1}, lower[6] = {i, j + 1, i + 1, j, i + 1, j + 1};
            visit(field, upper);
            visit(field, lower);
        }
    }
}

/* Moves two particles toward their rest distance; a fixed one stays and the other takes it all. */
static void constrain(int i1, int j1, int i2, int j2, float rest) {
    int f1 = fixed[i1 * nx + j1], f2 = fixed[i2 * nx + j2];
    if (f1 && f2) {
        return;
    }
    float *a = at(pos, i1, j1), *b = at(pos, i2, j2);
    float d[3] = {b[0] - a[0], b[1] - a[1], b[2] - a[2]};
    float len = sqrtf(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
    if (len == 0.0f) {
        return;
    }
    float s = (1.0f - rest / len) * (f1 || f2 ? 1.0f : 0.5f);
    for (int k = 0; k < 3; k++) {
        if (!f1) a[k] += d[k] * s;
        if (!f2) b[k] -= d[k] * s;
    }
}

static jfloatArray newArray(JNIEnv *env, const float *values) {
    jfloatArray array = (*env)->NewFloatArray(env, nx * ny * 3);
    (*env)->SetFloatArrayRegion(env, array, 0, nx * ny * 3, values);
    return array;
}

JNIEXPORT void JNI(init)(JNIEnv *env, jclass cls, jfloat w, jfloat h, jint columns, jint rows) {
    nx = columns;
    ny = rows;
    free(pos);
    free(old);
    free(force);
    free(fixed);
    pos = malloc(sizeof(float) * 3 * nx * ny);
    old = malloc(sizeof(float) * 3 * nx * ny);
    force = malloc(sizeof(float) * 3 * nx * ny);
    fixed = calloc(nx * ny, 1);
    restX = w / (nx - 1);
    restY = h / (ny - 1);
    restDiag = sqrtf(restX * restX + restY * restY);
    for (int i = 0; i < ny; i++) {
        for (int j = 0; j < nx; j++) {
            float *p = at(pos, i, j);
            p[0] = -w / 2 + j * restX;
            p[1] = h / 2 - i * restY;
            p[2] = 0.0f;
        }
    }
    memcpy(old, pos, sizeof(float) * 3 * nx * ny);
}

JNIEXPORT void JNI(init2)(JNIEnv *env, jclass cls) {
    for (int i = 0; i < ny; i++) {
        fixed[i * nx] = 1;
    }
}

JNIEXPORT void JNI(uninit2)(JNIEnv *env, jclass cls) {
    memset(fixed, 0, nx * ny);
}

JNIEXPORT void JNI(setmass)(JNIEnv *env, jclass cls, jfloat m) {
    mass = m;
}

JNIEXPORT void JNI(setdamping)(JNIEnv *env, jclass cls, jfloat d) {
    damping = d;
}

JNIEXPORT void JNI(settimestep)(JNIEnv *env, jclass cls, jfloat t) {
    timestep = t;
}

JNIEXPORT void JNI(setiteration)(JNIEnv *env, jclass cls, jint n) {
    iteration = n;
}

JNIEXPORT void JNI(gravity)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {
    gravityAcc[0] = x;
    gravityAcc[1] = y;
    gravityAcc[2] = z;
}

JNIEXPORT void JNI(wind)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {
    windForce[0] = x;
    windForce[1] = y;
    windForce[2] = z;
}

JNIEXPORT void JNI(step)(JNIEnv *env, jclass cls) {
    memset(force, 0, sizeof(float) * 3 * nx * ny);
    eachTriangle(windOnTriangle, force);
    float dt2 = timestep * timestep;
    for (int n = 0; n < nx * ny; n++) {
        if (fixed[n]) {
            continue;
        }
        for (int k = 0; k < 3; k++) {
            float p = pos[3 * n + k];
            pos[3 * n + k] += (p - old[3 * n + k]) * (1.0f - damping) + (gravityAcc[k] + force[3 * n + k] / mass) * dt2;
            old[3 * n + k] = p;
        }
    }
    for (int it = 0; it < iteration; it++) {
        for (int i = 0; i < ny; i++) {
            for (int j = 0; j < nx; j++) {
                if (j + 1 < nx) constrain(i, j, i, j + 1, restX);
                if (i + 1 < ny) constrain(i, j, i + 1, j, restY);
                if (i + 1 < ny && j + 1 < nx) {
                    constrain(i, j, i + 1, j + 1, restDiag);
                    constrain(i, j + 1, i + 1, j, restDiag);
                }
            }
        }
    }
}

JNIEXPORT jfloatArray JNI(getpos)(JNIEnv *env, jclass cls) {
    return newArray(env, pos);
}

/* Unit normals: each vertex averages the normals of the triangles around it. */
JNIEXPORT jfloatArray JNI(getnor)(JNIEnv *env, jclass cls) {
    float *nor = calloc(3 * nx * ny, sizeof(float));
    eachTriangle(normalOnTriangle, nor);
    for (int m = 0; m < nx * ny; m++) {
        float *v = nor + 3 * m, len = sqrtf(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        if (len == 0.0f) {
            v[2] = 1.0f;
        } else {
            v[0] /= len;
            v[1] /= len;
            v[2] /= len;
        }
    }
    jfloatArray array = newArray(env, nor);
    free(nor);
    return array;
}
