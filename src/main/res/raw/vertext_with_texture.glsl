// Places a textured quad: proj (projection) x trans (model-view) x vertex.
attribute vec4 vPosition;
attribute vec2 aTextureCoord;
uniform mat4 proj;
uniform mat4 trans;
varying vec2 vTextureCoord;

void main() {
    gl_Position = proj * trans * vPosition;
    vTextureCoord = aTextureCoord;
}
